package com.dallanex.creditcard.android;

/**
 * A bank or saved card was picked in the grid: make its tab the current one and show its form.
 */
final class BankSelectCallback implements ButtonSelectListener {
    final BankSelector selector;

    BankSelectCallback(BankSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onSelected(SelectableButton button, boolean selected) {
        // selectedBank must be current before the form is built, as the form reads it.
        selector.syncSelectedTab();
        selector.resetOtherTabs();
        Object tag = button.getTag();
        if (tag instanceof BankBean) {
            selector.host.showPage(selector, (BankBean) tag);
        } else if (tag instanceof CardItem) {
            selector.host.showFirstPage((CardItem) tag, selector);
        }
    }
}
