/*
 * Click listener that closes its WalletWithdrawCompleteActivity: every click, whatever the view,
 * calls finish on the activity stored when create built it.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final WalletWithdrawCompleteActivity activity;

    private FinishClickListener(WalletWithdrawCompleteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WalletWithdrawCompleteActivity activity) {
        return new FinishClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
