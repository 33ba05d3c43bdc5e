package com.evnonix.rose.page.friend.activity;

import rx.functions.Action1;

/**
 * Any emission, whatever its value, triggers FriendDetailActivity.refresh.
 */
final class FriendDetailRefreshAction implements Action1 {

    private final FriendDetailActivity activity;

    private FriendDetailRefreshAction(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FriendDetailActivity activity) {
        return new FriendDetailRefreshAction(activity);
    }

    @Override
    public final void call(Object o) {
        FriendDetailActivity.refresh(activity);
    }
}
