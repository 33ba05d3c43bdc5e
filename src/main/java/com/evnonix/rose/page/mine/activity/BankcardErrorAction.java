/*
 * Rx error callback: call casts the emitted object to Throwable and hands it, with the captured
 * activity, to WalletBankcardActivity.showBankcardError, so a non-Throwable value throws
 * ClassCastException.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class BankcardErrorAction implements Action1 {

    private final WalletBankcardActivity activity;

    private BankcardErrorAction(WalletBankcardActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WalletBankcardActivity activity) {
        return new BankcardErrorAction(activity);
    }

    @Override
    public final void call(Object throwable) {
        WalletBankcardActivity.showBankcardError(activity, (Throwable) throwable);
    }
}
