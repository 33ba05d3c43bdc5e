/*
 * View click listener that ignores the clicked view and calls the static
 * WalletActivity.openStatement with the activity captured by create.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

final class WalletClickListener implements View.OnClickListener {

    private final WalletActivity activity;

    private WalletClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WalletActivity activity) {
        return new WalletClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        WalletActivity.openStatement(activity);
    }
}
