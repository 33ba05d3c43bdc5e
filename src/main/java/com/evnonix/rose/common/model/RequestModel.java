/*
 * Runs one Rx request per load and keeps its result. mSubscription is non-null while a request is
 * in flight, and results arrive on the Android main thread through LoadSuccessAction and
 * LoadFailureAction into handleLoadSuccess and handleLoadFailure, which update state before the
 * onLoad hooks notify listeners.
 */
package com.evnonix.rose.common.model;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class RequestModel<T> extends BaseModel  {

    protected T mResponse;
    protected Subscription mSubscription;

    public T getResponse() {
        return mResponse;
    }

    public void setResponse(T response) {
        this.mResponse = response;
    }

    @Override
    public boolean isLoadingData() {
        return mSubscription != null;
    }

    @Override
    public boolean isDataLoaded() {
        return mResponse != null;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Cancelling first keeps a superseded request from delivering into this model; clearing
        // mResponse makes isDataLoaded false until the new result arrives.
        cancelLoad();
        mResponse = null;
        Observable<T> requestObservable = onCreateLoadDataRequest();
        mSubscription = requestObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadSuccessAction.forModel(this), LoadFailureAction.forModel(this));
        notifyModelStartLoad();
    }

    protected abstract Observable<T> onCreateLoadDataRequest();

    final void handleLoadSuccess(Object response) {
        mResponse = (T) response;
        mError = null;
        // Cleared before the hook so isLoadingData already reads false inside onLoadSuccess and
        // the listener callbacks.
        mSubscription = null;
        onLoadSuccess(mResponse);
    }

    final void handleLoadFailure(Throwable e) {
        mError = e;
        mSubscription = null;
        onLoadFailed(mError);
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    protected void onLoadSuccess(T response) {
        notifyModelFinishLoad();
    }

    protected void onLoadFailed(Throwable e) {
        notifyModelLoadFailed(e);
    }
}
