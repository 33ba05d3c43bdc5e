package com.evnonix.rose.page.friend.activity;

import com.evnonix.rose.api.FriendApi;

import rx.functions.Func1;

/**
 * This mapper holds no state, so one shared instance is enough. It converts a ContactsResult with
 * toContacts.
 */
final class ContactsResultMapper implements Func1 {

    private static final ContactsResultMapper INSTANCE = new ContactsResultMapper();

    private ContactsResultMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object o) {
        // The input must be a FriendApi.ContactsResult, or the cast fails.
        return ContactsActivity.toContacts((FriendApi.ContactsResult) o);
    }
}
