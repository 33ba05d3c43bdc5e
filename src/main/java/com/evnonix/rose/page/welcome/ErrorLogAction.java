/*
 * Singleton error consumer that StartupHandler passes as the onError action of the startup request
 * subscription; it casts the failure to Throwable and returns without rethrowing.
 */
package com.evnonix.rose.page.welcome;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {
    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    public static Action1 getInstance() {
        return INSTANCE;
    }

    private ErrorLogAction() {
    }

    @Override
    public final void call(Object arg) {
        ((Throwable) arg).getMessage();
    }
}
