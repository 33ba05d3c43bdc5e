package com.evnonix.rose.log;

import rx.functions.Action1;

/**
 * Error callback for an upload: tells the handler's listener, if any, and then clears the
 * handler's subscription so that a later report call is no longer ignored.
 */
final class FailureAction implements Action1<Throwable> {
    private final EventReportHandler handler;

    private FailureAction(EventReportHandler handler) {
        this.handler = handler;
    }

    public static Action1<Throwable> create(EventReportHandler handler) {
        return new FailureAction(handler);
    }

    @Override
    public final void call(Throwable throwable) {
        if (handler.listener != null) {
            handler.listener.onFail(throwable);
        }
        handler.subscription = null;
    }
}
