/*
 * Dialog ClickCallback that, when onClick fires, calls WalletActivity.onWalletDialogConfirm with
 * the WalletActivity passed in through create.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.view.dialog.ClickCallback;

final class WalletDialogCallback implements ClickCallback {

    private final WalletActivity activity;

    private WalletDialogCallback(WalletActivity activity) {
        this.activity = activity;
    }

    public static ClickCallback create(WalletActivity activity) {
        return new WalletDialogCallback(activity);
    }

    @Override
    public final void onClick() {
        WalletActivity.onWalletDialogConfirm(activity);
    }
}
