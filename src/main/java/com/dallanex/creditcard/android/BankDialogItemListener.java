package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

/**
 * A bank was picked from the "more banks" list: mark the more button and show that bank's form.
 */
final class BankDialogItemListener implements DialogInterface.OnClickListener {
    final BankSelector selector;
    final ArrayList<BankBean> banks;
    final View parent;

    BankDialogItemListener(BankSelector selector, ArrayList<BankBean> banks, View parent) {
        this.selector = selector;
        this.banks = banks;
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selector.syncSelectedTab();
        selector.resetOtherTabs();
        selector.defaultTab.grid.highlightButton(7);
        selector.defaultTab.grid.selectedIndex = which;
        selector.host.showPage(selector, banks.get(which));
        dialog.dismiss();
    }
}
