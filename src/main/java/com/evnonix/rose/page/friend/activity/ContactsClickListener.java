/*
 * A View.OnClickListener that can only be built through create, which ties it to one
 * ContactsActivity; the clicked view is ignored.
 */
package com.evnonix.rose.page.friend.activity;

import android.view.View;

/**
 * Every click reloads the ContactsActivity contacts through loadContacts.
 */
final class ContactsClickListener implements View.OnClickListener {

    private final ContactsActivity activity;

    private ContactsClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ContactsActivity activity) {
        return new ContactsClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        // No guard against repeated clicks here, so each click starts its own loadContacts call.
        activity.loadContacts();
    }
}
