/*
 * Success callback paired with LoadFailureAction; as a raw Action1 it accepts any emitted item and
 * passes it to handleLoadSuccess, which casts it.
 */
package com.evnonix.rose.common.model;

import rx.functions.Action1;

final class LoadSuccessAction implements Action1 {
    private final RequestModel model;

    private LoadSuccessAction(RequestModel model) {
        this.model = model;
    }

    public static Action1 forModel(RequestModel model) {
        return new LoadSuccessAction(model);
    }

    @Override
    public final void call(Object o) {
        this.model.handleLoadSuccess(o);
    }
}
