/*
 * Success callback for the delayed refresh; it stores the item as the response, clears the error
 * and calls onLoadSuccess directly, skipping handleLoadSuccess, so mSubscription is left
 * untouched.
 */
package com.evnonix.rose.common.model;

import rx.functions.Action1;

final class RefreshSuccessAction implements Action1 {

    private final AutoRefreshModel model;

    private RefreshSuccessAction(AutoRefreshModel model) {
        this.model = model;
    }

    public static Action1 forModel(AutoRefreshModel model) {
        return new RefreshSuccessAction(model);
    }

    @Override
    public final void call(Object o) {
        this.model.mResponse = o;
        this.model.mError = null;
        this.model.onLoadSuccess(this.model.mResponse);
    }
}
