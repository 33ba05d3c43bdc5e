/*
 * View click listener that passes each tap to the static WalletBankcardActivity.onBankcardClick,
 * with the activity given to create; the clicked view itself is not used.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

final class BankcardClickListener implements View.OnClickListener {

    private final WalletBankcardActivity activity;

    private BankcardClickListener(WalletBankcardActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WalletBankcardActivity activity) {
        return new BankcardClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        WalletBankcardActivity.onBankcardClick(activity);
    }
}
