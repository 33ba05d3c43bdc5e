/*
 * Rx success callback for bind requests: it ignores the server response and, if a listener is set,
 * tells it that binding succeeded.
 */
package com.evnonix.rose.push;

import rx.functions.Action1;

final class BindSuccessAction implements Action1 {

    private final TokenBinder target;

    private BindSuccessAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 create(TokenBinder target) {
        return new BindSuccessAction(target);
    }

    @Override
    public final void call(Object response) {
        if (target.listener != null) target.listener.onBindSuccess();
    }

}
