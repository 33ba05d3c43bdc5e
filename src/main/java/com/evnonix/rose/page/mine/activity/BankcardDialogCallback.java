/*
 * Dialog ClickCallback that calls WalletBankcardActivity.onBankcardDialogConfirm with the captured
 * activity when onClick fires; the private constructor leaves create as the only way to build one.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.view.dialog.ClickCallback;

final class BankcardDialogCallback implements ClickCallback {

    private final WalletBankcardActivity activity;

    private BankcardDialogCallback(WalletBankcardActivity activity) {
        this.activity = activity;
    }

    public static ClickCallback create(WalletBankcardActivity activity) {
        return new BankcardDialogCallback(activity);
    }

    @Override
    public final void onClick() {
        WalletBankcardActivity.onBankcardDialogConfirm(activity);
    }
}
