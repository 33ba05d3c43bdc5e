/*
 * Adapts an RxJava error callback for adding a bank card: call casts the emitted value to
 * Throwable and hands it, with the held activity, to WalletBankcardAddActivity.onBankCardAddError.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class BankCardAddErrorAction implements Action1 {
    private final WalletBankcardAddActivity activity;

    private BankCardAddErrorAction(WalletBankcardAddActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WalletBankcardAddActivity activity) {
        return new BankCardAddErrorAction(activity);
    }

    @Override
    public final void call(Object arg) {
        WalletBankcardAddActivity.onBankCardAddError(this.activity, (Throwable)arg);
    }
}
