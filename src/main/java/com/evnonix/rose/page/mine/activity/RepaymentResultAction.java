/*
 * Success callback for a repayment: it keeps the activity and the AlertDialog it was created with,
 * casts the emitted value to FinancingApi.RepaymentResult and hands all three to
 * WalletRepaymentActivity.onRepaymentResult; a value of another type raises ClassCastException.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.AlertDialog;

import com.evnonix.rose.api.FinancingApi;

import rx.functions.Action1;

final class RepaymentResultAction implements Action1 {
    private final WalletRepaymentActivity activity;
    private final AlertDialog dialog;

    private RepaymentResultAction(WalletRepaymentActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1 create(WalletRepaymentActivity activity, AlertDialog dialog) {
        return new RepaymentResultAction(activity, dialog);
    }

    @Override
    public final void call(Object arg) {
        WalletRepaymentActivity.onRepaymentResult(this.activity, this.dialog, (FinancingApi.RepaymentResult)arg);
    }
}
