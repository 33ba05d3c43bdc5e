/*
 * Toolbar click listener for the withdraw screen: any click passes the stored activity to
 * WalletWithdrawActivity.openWithdrawList, which starts WalletWithdrawListActivity.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

final class WithdrawListClickListener implements View.OnClickListener {
    private final WalletWithdrawActivity activity;

    private WithdrawListClickListener(WalletWithdrawActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WalletWithdrawActivity activity) {
        return new WithdrawListClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        WalletWithdrawActivity.openWithdrawList(this.activity);
    }
}
