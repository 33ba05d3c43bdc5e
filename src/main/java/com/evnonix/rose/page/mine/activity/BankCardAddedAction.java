/*
 * Success callback for adding a bank card: call casts the emitted item to UserDetail.BankCardInfo
 * and passes it, with the stored activity, to WalletBankcardAddActivity.onBankCardAdded; a value
 * of another type raises ClassCastException.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.account.UserDetail;

import rx.functions.Action1;

final class BankCardAddedAction implements Action1 {
    private final WalletBankcardAddActivity activity;

    private BankCardAddedAction(WalletBankcardAddActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WalletBankcardAddActivity activity) {
        return new BankCardAddedAction(activity);
    }

    @Override
    public final void call(Object arg) {
        WalletBankcardAddActivity.onBankCardAdded(this.activity, (UserDetail.BankCardInfo)arg);
    }
}
