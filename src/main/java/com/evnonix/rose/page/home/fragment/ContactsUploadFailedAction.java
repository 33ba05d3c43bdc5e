/*
 * Lets an Rx subscription report a failed contacts upload to the fragment: call casts the emitted
 * value to Throwable and forwards it, so any other type fails with a ClassCastException.
 */
package com.evnonix.rose.page.home.fragment;

import rx.functions.Action1;

/**
 * Rx error callback that passes the Throwable on to ProjectFragment.onContactsUploadFailed.
 */
final class ContactsUploadFailedAction implements Action1 {
    private final ProjectFragment projectFragment;

    private ContactsUploadFailedAction(ProjectFragment projectFragment) {
        this.projectFragment = projectFragment;
    }

    public static Action1 create(ProjectFragment projectFragment) {
        return new ContactsUploadFailedAction(projectFragment);
    }

    @Override
    public final void call(Object obj) {
        projectFragment.onContactsUploadFailed((Throwable) obj);
    }
}
