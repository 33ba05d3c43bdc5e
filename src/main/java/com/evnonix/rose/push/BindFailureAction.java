/*
 * Rx error callback for bind requests: it hands the throwable to TokenBinder.notifyFailure, which
 * wraps it and reports it to the binder's listener.
 */
package com.evnonix.rose.push;

import rx.functions.Action1;

final class BindFailureAction implements Action1<Throwable> {

    private final TokenBinder target;

    private BindFailureAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1<Throwable> create(TokenBinder target) {
        return new BindFailureAction(target);
    }

    @Override
    public final void call(Throwable error) {
        target.notifyFailure(error);
    }

}
