/*
 * Adapts the QuickLetterIndexView index callback to one ContactsActivity; create is the only way
 * to build it, and the activity it receives is kept for the listener's lifetime.
 */
package com.evnonix.rose.page.friend.activity;

import com.evnonix.rose.view.widget.QuickLetterIndexView;

/**
 * Each index letter change is passed on to ContactsActivity.scrollToSection for the given activity.
 */
final class ContactsIndexListener implements QuickLetterIndexView.OnIndexChangedListener {

    private final ContactsActivity activity;

    private ContactsIndexListener(ContactsActivity activity) {
        this.activity = activity;
    }

    public static QuickLetterIndexView.OnIndexChangedListener create(ContactsActivity activity) {
        return new ContactsIndexListener(activity);
    }

    @Override
    public final void onIndexChanged(String letter) {
        // The letter goes through unchanged, with no check in this class.
        activity.scrollToSection(letter);
    }
}
