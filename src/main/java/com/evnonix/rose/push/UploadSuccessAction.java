/*
 * Rx success callback for upload requests: it ignores the response and, if a listener is set,
 * tells it that the upload succeeded.
 */
package com.evnonix.rose.push;

import rx.functions.Action1;

final class UploadSuccessAction implements Action1 {

    private final TokenBinder target;

    private UploadSuccessAction(TokenBinder target) {
        this.target = target;
    }

    public static Action1 create(TokenBinder target) {
        return new UploadSuccessAction(target);
    }

    @Override
    public final void call(Object response) {
        if (target.listener != null) target.listener.onUploadSuccess();
    }

}
