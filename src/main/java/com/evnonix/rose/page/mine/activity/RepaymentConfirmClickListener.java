/*
 * Click listener holding both a WalletRepaymentActivity and an AlertDialog; a click forwards the
 * pair to WalletRepaymentActivity.onRepaymentConfirm, so the handler receives the dialog it was
 * created for, not the clicked view.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.AlertDialog;
import android.view.View;

final class RepaymentConfirmClickListener implements View.OnClickListener {
    private final WalletRepaymentActivity activity;
    private final AlertDialog dialog;

    private RepaymentConfirmClickListener(WalletRepaymentActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(WalletRepaymentActivity activity, AlertDialog dialog) {
        return new RepaymentConfirmClickListener(activity, dialog);
    }

    @Override
    public final void onClick(View v) {
        WalletRepaymentActivity.onRepaymentConfirm(this.activity, this.dialog);
    }
}
