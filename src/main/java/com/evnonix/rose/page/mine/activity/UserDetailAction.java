/*
 * Success callback for loading the user detail: casts each emitted value to UserDetail and passes
 * it, with the stored UserActivity, to UserActivity.onUserDetailLoaded.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.account.UserDetail;

import rx.functions.Action1;

final class UserDetailAction implements Action1 {
    private final UserActivity activity;

    private UserDetailAction(UserActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserActivity activity) {
        return new UserDetailAction(activity);
    }

    @Override
    public final void call(Object arg) {
        UserActivity.onUserDetailLoaded(this.activity, (UserDetail)arg);
    }
}
