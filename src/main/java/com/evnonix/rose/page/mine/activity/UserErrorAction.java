/*
 * Rx error callback that casts the emitted object to Throwable and passes it, with the
 * UserActivity given to create, to UserActivity.showUserError.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class UserErrorAction implements Action1 {

    private final UserActivity activity;

    private UserErrorAction(UserActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserActivity activity) {
        return new UserErrorAction(activity);
    }

    @Override
    public final void call(Object throwable) {
        UserActivity.showUserError(activity, (Throwable) throwable);
    }
}
