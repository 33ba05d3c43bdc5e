/*
 * Click listener that calls addBankcard on the WalletBankcardActivity captured by the static
 * factory whenever its view is tapped; the clicked view is ignored.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

final class BankcardAddClickListener implements View.OnClickListener {

    private final WalletBankcardActivity activity;

    private BankcardAddClickListener(WalletBankcardActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WalletBankcardActivity activity) {
        return new BankcardAddClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        activity.addBankcard();
    }
}
