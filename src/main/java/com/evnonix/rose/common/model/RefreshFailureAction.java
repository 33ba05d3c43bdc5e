/*
 * Error callback for the delayed refresh; it stores the error and calls onLoadFailed directly,
 * skipping handleLoadFailure, so mSubscription and the loading state are left untouched.
 */
package com.evnonix.rose.common.model;

import rx.functions.Action1;

final class RefreshFailureAction implements Action1<Throwable> {

    private final AutoRefreshModel model;

    private RefreshFailureAction(AutoRefreshModel model) {
        this.model = model;
    }

    public static Action1<Throwable> forModel(AutoRefreshModel model) {
        return new RefreshFailureAction(model);
    }

    @Override
    public final void call(Throwable error) {
        this.model.mError = error;
        this.model.onLoadFailed(this.model.mError);
    }
}
