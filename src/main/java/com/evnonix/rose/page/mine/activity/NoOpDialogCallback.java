/*
 * Shared stateless ClickCallback: getInstance always returns the one INSTANCE, and each click
 * calls WalletWithdrawActivity.onErrorDialogClick, whose body is empty.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.view.dialog.ClickCallback;

final class NoOpDialogCallback implements ClickCallback {
    private static final NoOpDialogCallback INSTANCE = new NoOpDialogCallback();

    private NoOpDialogCallback() {
    }

    public static ClickCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onClick() {
        WalletWithdrawActivity.onErrorDialogClick();
    }
}
