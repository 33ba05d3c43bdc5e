/*
 * An RxJava Action1, built only through create for one FriendDetailActivity, that casts each
 * emitted item to Friend and passes it to showFriend.
 */
package com.evnonix.rose.page.friend.activity;

import com.evnonix.rose.model.Friend;

import rx.functions.Action1;

final class FriendDetailFriendConsumer implements Action1 {

    private final FriendDetailActivity activity;

    private FriendDetailFriendConsumer(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FriendDetailActivity activity) {
        return new FriendDetailFriendConsumer(activity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void call(Object o) {
        // A non-Friend item throws ClassCastException here, while null reaches showFriend as it
        // is.
        activity.showFriend((Friend) o);
    }
}
