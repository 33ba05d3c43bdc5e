package com.evnonix.rose.page.pay.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付
 */
public final class UnionPayAdapter extends PayWayBaseAdapter<String> {

    private final String tradeMode;

    @Override
    protected boolean isValid(String payParams) {
        return !TextUtils.isEmpty(payParams);
    }

    public UnionPayAdapter(Context context) {
        super(context);
        // Mode "00" is passed to UPPayAssistEx unchanged on every payment.
        tradeMode = "00";
    }

    @Override
    protected void doPay(String tnToken) {
        // No result is delivered through the callback here; this adapter never calls
        // notifySuccess or notifyFail.
        UPPayAssistEx.startPay(context, null, null, tnToken, tradeMode);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
