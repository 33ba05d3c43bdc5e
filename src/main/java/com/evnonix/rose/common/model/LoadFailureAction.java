/*
 * Error callback that RequestModel.loadData subscribes with; handleLoadFailure records the error,
 * clears the in-flight subscription and then calls onLoadFailed.
 */
package com.evnonix.rose.common.model;

import rx.functions.Action1;

/**
 * Routes a request error back to the model.
 */
final class LoadFailureAction implements Action1<Throwable> {
    private final RequestModel model;

    private LoadFailureAction(RequestModel model) {
        this.model = model;
    }

    public static Action1<Throwable> forModel(RequestModel model) {
        return new LoadFailureAction(model);
    }

    @Override
    public final void call(Throwable error) {
        this.model.handleLoadFailure(error);
    }
}
