package com.evnonix.rose.common.model;

import rx.functions.Action1;

/**
 * Routes a request error back to the model; the value must be a Throwable.
 */
final class LoadFailureAction implements Action1 {
    private final RequestModel model;

    private LoadFailureAction(RequestModel model) {
        this.model = model;
    }

    public static Action1 forModel(RequestModel model) {
        return new LoadFailureAction(model);
    }

    @Override
    public final void call(Object o) {
        this.model.handleLoadFailure((Throwable) o);
    }
}
