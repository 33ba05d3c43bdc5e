/*
 * Click listener bound to one AlertDialog: any click passes that dialog to
 * WalletRepaymentActivity.dismissDialog, so the listener needs no reference to the activity
 * itself.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    private DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new DismissDialogClickListener(dialog);
    }

    @Override
    public final void onClick(View v) {
        WalletRepaymentActivity.dismissDialog(this.dialog);
    }
}
