package com.dallanex.creditcard.android;

/**
 * The "more banks" button (index 7) of the current tab opens the list of its other banks.
 */
final class MoreBanksCallback implements ButtonSelectListener {
    final BankSelector selector;

    MoreBanksCallback(BankSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onSelected(SelectableButton button, boolean selected) {
        // Opens the current tab's bank list whatever the selected flag says.
        selector.showBankDialog(selector.selectedTab, button);
    }
}
