package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

/**
 * Rx success callback that forwards an emitted user name to the activity's static updater.
 */
final class UserInfoAction implements Action1 {

    private final UserActivity activity;

    private UserInfoAction(UserActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserActivity activity) {
        return new UserInfoAction(activity);
    }

    @Override
    public final void call(Object value) {
        // The cast assumes the upstream emits String values; any other type throws
        // ClassCastException here.
        UserActivity.updateUserName(activity, (String) value);
    }
}
