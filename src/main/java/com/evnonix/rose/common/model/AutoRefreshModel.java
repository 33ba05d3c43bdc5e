/*
 * Adds a repeating background refresh to a request model. After each load or refresh result,
 * scheduleRefresh issues a new request delayed by refreshDelaySeconds if data is loaded and
 * shouldRefresh agrees, and otherwise cancels any pending one. Refresh results come back through
 * RefreshSuccessAction and RefreshFailureAction into onLoadSuccess and onLoadFailed, which
 * schedule the next round, so the loop runs until shouldRefresh returns false or a cancel is
 * called.
 */
package com.evnonix.rose.common.model;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class AutoRefreshModel<T> extends RequestModel<T> {


    private final long refreshDelaySeconds;
    private Subscription refreshSubscription;

    protected AutoRefreshModel(long refreshDelaySeconds) {
        this.refreshDelaySeconds = refreshDelaySeconds;
    }

    public final void cancelRefresh() {
        if (this.isRefreshScheduled()) {
            this.refreshSubscription.unsubscribe();
            this.refreshSubscription = null;
        }
    }

    public abstract boolean shouldRefresh();

    public final void scheduleRefresh() {
        if (this.isDataLoaded() && this.shouldRefresh()) {
            this.cancelRefresh();
            // Refreshes never set mSubscription, so isLoadingData stays false while one is
            // pending.
            this.refreshSubscription = this.onCreateLoadDataRequest()
                    .delay(this.refreshDelaySeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RefreshSuccessAction.forModel(this),
                            RefreshFailureAction.forModel(this));
        } else {
            this.cancelRefresh();
        }
    }

    private boolean isRefreshScheduled() {
        return this.refreshSubscription != null && !this.refreshSubscription.isUnsubscribed();
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
        this.cancelRefresh();
    }

    @Override
    protected void onLoadSuccess(T response) {
        // Listeners hear the result only when no refresh subscription is live at this point.
        if (! this.isRefreshScheduled()) {
            this.notifyModelFinishLoad();
        }
        this.scheduleRefresh();
    }

    @Override
    protected void onLoadFailed(Throwable e) {
        if (!this.isRefreshScheduled()) {
            this.notifyModelLoadFailed(e);
        }
        this.scheduleRefresh();
    }
}
