package com.evnonix.rose.page.pay.adapter;

import android.content.Context;

import com.evnonix.rose.page.pay.intf.PayWayAdapter;

/**
 * Shared base for payment adapters: pay validates the params and then hands them to the subclass's
 * doPay. Subclasses report results through notifySuccess and notifyFail, which do nothing when no
 * callback is set.
 */
public abstract class PayWayBaseAdapter<T> implements PayWayAdapter<T> {
    protected Context context;

    public PayWayBaseAdapter(Context context) {
        this.context = context;
    }

    protected PayWayAdapter.Callback callback;

    protected final void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    protected final void notifyFail(String error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    protected boolean isValid(T t) {
        return t != null;
    }

    protected abstract void doPay(T t);

    @Override
    public final void pay(T payParams, Callback callback) {
        // Stored before validation so that an invalid-params failure still reaches this callback;
        // a later pay replaces it.
        this.callback = callback;
        if (!isValid(payParams)) {
            notifyFail("支付参数为空错误");
            return;
        }
        doPay(payParams);
    }

    @Override
    public void cancel() {

    }
}
