/*
 * Completion callback for an upload: notifies the handler's listener of success, if one is set,
 * and then clears the subscription so the next report can start.
 */
package com.evnonix.rose.log;

import rx.functions.Action0;

final class CompleteAction implements Action0 {
    private final EventReportHandler handler;

    private CompleteAction(EventReportHandler handler) {
        this.handler = handler;
    }

    public static Action0 create(EventReportHandler handler) {
        return new CompleteAction(handler);
    }

    @Override
    public final void call() {
        if (handler.listener != null) {
            handler.listener.onSuccess();
        }
        handler.subscription = null;
    }
}
