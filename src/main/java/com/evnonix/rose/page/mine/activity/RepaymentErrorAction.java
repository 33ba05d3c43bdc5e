/*
 * Error callback for the repayment request: call casts the emitted value to Throwable and passes
 * it, with the stored activity, to WalletRepaymentActivity.onRepaymentError.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class RepaymentErrorAction implements Action1 {
    private final WalletRepaymentActivity activity;

    private RepaymentErrorAction(WalletRepaymentActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WalletRepaymentActivity activity) {
        return new RepaymentErrorAction(activity);
    }

    @Override
    public final void call(Object arg) {
        WalletRepaymentActivity.onRepaymentError(this.activity, (Throwable)arg);
    }
}
