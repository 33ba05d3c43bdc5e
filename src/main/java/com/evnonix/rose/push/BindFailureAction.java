package com.evnonix.rose.push;

import rx.functions.Action1;

/**
 * Error callback for bindDeviceToken; RxJava passes a Throwable here.
 */
final class BindFailureAction implements Action1 {

    private final TokenBinder target;

    private BindFailureAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 create(TokenBinder target) {
        return new BindFailureAction(target);
    }

    @Override
    public final void call(Object response) {
        // The cast holds because this action is only used as an onError handler.
        target.notifyFailure((Throwable) response);
    }

}
