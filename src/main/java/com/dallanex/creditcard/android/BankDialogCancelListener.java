package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/**
 * The "more banks" list was closed without a pick: the bank shown before stays, and the usage log
 * notes it.
 */
final class BankDialogCancelListener implements DialogInterface.OnCancelListener {
    final BankSelector selector;

    BankDialogCancelListener(BankSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Analytics.trackAction(selector.activity, PageTitles.titleFor(DallanexActivity.class), "cancelMoreBanks", "", false);
    }
}
