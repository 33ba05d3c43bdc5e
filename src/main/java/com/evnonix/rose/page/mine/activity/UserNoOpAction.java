/*
 * Shared stateless Action1: getInstance returns the single INSTANCE, and call discards its
 * argument and calls UserActivity.ignoreError.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class UserNoOpAction implements Action1 {
    private static final UserNoOpAction INSTANCE = new UserNoOpAction();

    private UserNoOpAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public final void call(Object arg) {
        UserActivity.ignoreError();
    }
}
