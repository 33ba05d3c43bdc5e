package com.evnonix.rose.page.friend.activity;

import rx.functions.Action1;

/**
 * A raw Action1 that passes a Throwable from the stream on to ContactsActivity.showLoadError.
 */
final class ContactsErrorConsumer implements Action1 {

    private final ContactsActivity activity;

    private ContactsErrorConsumer(ContactsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ContactsActivity activity) {
        return new ContactsErrorConsumer(activity);
    }

    @Override
    public final void call(Object o) {
        activity.showLoadError((Throwable) o);
    }
}
