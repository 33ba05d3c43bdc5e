package com.evnonix.rose.page.friend.activity;

import rx.functions.Action1;

/**
 * Any emission, whatever its value, triggers FriendDetailActivity.reload.
 */
final class FriendDetailReloadAction implements Action1 {

    private final FriendDetailActivity activity;

    private FriendDetailReloadAction(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FriendDetailActivity activity) {
        return new FriendDetailReloadAction(activity);
    }

    @Override
    public final void call(Object o) {
        FriendDetailActivity.reload(activity);
    }
}
