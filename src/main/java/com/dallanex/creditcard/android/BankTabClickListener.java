package com.dallanex.creditcard.android;

import android.view.View;

/**
 * A tab header of the bank selector was clicked.
 */
final class BankTabClickListener implements View.OnClickListener {
    final BankSelector selector;

    BankTabClickListener(BankSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        BankSelector.handleTabClick(selector, view);
    }
}
