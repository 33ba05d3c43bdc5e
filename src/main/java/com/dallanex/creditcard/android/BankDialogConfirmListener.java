package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/**
 * Closes the "more banks" list.
 */
final class BankDialogConfirmListener implements DialogInterface.OnClickListener {
    final BankSelector selector;

    BankDialogConfirmListener(BankSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
