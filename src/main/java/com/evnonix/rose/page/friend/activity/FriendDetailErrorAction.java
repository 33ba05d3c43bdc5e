/*
 * An RxJava Action1, built only through create and tied to one FriendDetailActivity, that works as
 * an error callback because it never reads its argument.
 */
package com.evnonix.rose.page.friend.activity;

import com.evnonix.rose.model.CommonPageView;

import rx.functions.Action1;

/**
 * Any emission, whatever its value, shows the FriendDetailActivity error page.
 */
final class FriendDetailErrorAction implements Action1 {

    private final FriendDetailActivity activity;

    private FriendDetailErrorAction(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FriendDetailActivity activity) {
        return new FriendDetailErrorAction(activity);
    }

    @Override
    public final void call(Object o) {
        // A Throwable and any other value give the same CommonPageView.ERROR state, since the
        // argument is not used.
        activity.showState(CommonPageView.ERROR);
    }
}
