/*
 * Rx error callback for upload requests: it passes the throwable to TokenBinder.notifyFailure,
 * which wraps it for the listener.
 */
package com.evnonix.rose.push;

import rx.functions.Action1;

final class UploadFailureAction implements Action1<Throwable> {

    private final TokenBinder target;

    private UploadFailureAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1<Throwable> create(TokenBinder target) {
        return new UploadFailureAction(target);
    }

    @Override
    public final void call(Throwable error) {
        target.notifyFailure(error);
    }

}
