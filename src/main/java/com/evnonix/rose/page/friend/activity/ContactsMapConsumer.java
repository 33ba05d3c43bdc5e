/*
 * An RxJava Action1, built only through create for one ContactsActivity, that casts each emitted
 * item before handing it on.
 */
package com.evnonix.rose.page.friend.activity;

import java.util.Map;

import rx.functions.Action1;

/**
 * A raw Action1 that passes each emitted Map on to ContactsActivity.showContacts.
 */
final class ContactsMapConsumer implements Action1 {

    private final ContactsActivity activity;

    private ContactsMapConsumer(ContactsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ContactsActivity activity) {
        return new ContactsMapConsumer(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void call(Object o) {
        // An item that is neither a Map nor null throws ClassCastException here; the unchecked
        // warning covers the raw Map passed to showContacts.
        activity.showContacts((Map) o);
    }
}
