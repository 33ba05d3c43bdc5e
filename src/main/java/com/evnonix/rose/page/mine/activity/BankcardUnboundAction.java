/*
 * Carries the activity, a card list and one card from the moment it is built to
 * WalletBankcardActivity.onUnbindSuccess, so the success handler gets exactly those references
 * whatever the Rx stream emits.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.account.UserDetail;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Rx success callback of the unbind request, holding the list and card captured when it was built.
 */
final class BankcardUnboundAction implements Action1 {

    private final WalletBankcardActivity activity;
    private final ArrayList list;
    private final UserDetail.BankCardInfo info;

    private BankcardUnboundAction(WalletBankcardActivity activity, ArrayList list, UserDetail.BankCardInfo info) {
        this.activity = activity;
        this.list = list;
        this.info = info;
    }

    public static Action1 create(WalletBankcardActivity activity, ArrayList list, UserDetail.BankCardInfo info) {
        return new BankcardUnboundAction(activity, list, info);
    }

    @Override
    public final void call(Object value) {
        // The emitted value is ignored; only the three fields fixed at construction reach the
        // handler.
        WalletBankcardActivity.onUnbindSuccess(activity, list, info);
    }
}
