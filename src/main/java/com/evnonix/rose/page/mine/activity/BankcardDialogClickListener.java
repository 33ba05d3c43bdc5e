/*
 * Android dialog click listener that forwards the dialog and the pressed button index, unchanged,
 * to the static WalletBankcardActivity.onBankcardDialogClick, together with the activity captured
 * by create.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.DialogInterface;

final class BankcardDialogClickListener implements DialogInterface.OnClickListener {

    private final WalletBankcardActivity activity;

    private BankcardDialogClickListener(WalletBankcardActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(WalletBankcardActivity activity) {
        return new BankcardDialogClickListener(activity);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WalletBankcardActivity.onBankcardDialogClick(activity, dialog, which);
    }
}
