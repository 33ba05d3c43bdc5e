package com.evnonix.rose.page.home.fragment;

import com.evnonix.rose.page.friend.model.FriendsInfo;

import rx.functions.Action1;

/**
 * Adapts an Rx success callback to the fragment: each emitted value is cast to FriendsInfo and
 * handed to ProjectFragment.onContactsUploaded.
 */
final class ContactsUploadedAction implements Action1 {
    private final ProjectFragment projectFragment;

    private ContactsUploadedAction(ProjectFragment projectFragment) {
        this.projectFragment = projectFragment;
    }

    public static Action1 create(ProjectFragment projectFragment) {
        return new ContactsUploadedAction(projectFragment);
    }

    /**
     * A null value passes the cast and reaches onContactsUploaded as null.
     */
    @Override
    public final void call(Object obj) {
        // A value that is not a FriendsInfo throws ClassCastException here.
        projectFragment.onContactsUploaded((FriendsInfo) obj);
    }
}
