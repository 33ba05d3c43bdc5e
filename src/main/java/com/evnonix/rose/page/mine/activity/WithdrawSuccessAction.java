/*
 * Success callback for the withdraw request: it captures the requested amount when created,
 * ignores the emitted response, and passes the activity and that amount to
 * WalletWithdrawActivity.onWithdrawSuccess.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class WithdrawSuccessAction implements Action1 {
    private final WalletWithdrawActivity activity;
    private final long amount;

    private WithdrawSuccessAction(WalletWithdrawActivity activity, long amount) {
        this.activity = activity;
        this.amount = amount;
    }

    public static Action1 create(WalletWithdrawActivity activity, long amount) {
        return new WithdrawSuccessAction(activity, amount);
    }

    @Override
    public final void call(Object arg) {
        WalletWithdrawActivity.onWithdrawSuccess(this.activity, this.amount);
    }
}
