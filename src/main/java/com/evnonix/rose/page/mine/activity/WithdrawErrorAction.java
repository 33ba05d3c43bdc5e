/*
 * Error callback for the withdraw request: call casts the emitted value to Throwable and passes
 * it, with the stored activity, to WalletWithdrawActivity.onWithdrawError.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class WithdrawErrorAction implements Action1 {
    private final WalletWithdrawActivity activity;

    private WithdrawErrorAction(WalletWithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WalletWithdrawActivity activity) {
        return new WithdrawErrorAction(activity);
    }

    @Override
    public final void call(Object arg) {
        WalletWithdrawActivity.onWithdrawError(this.activity, (Throwable)arg);
    }
}
