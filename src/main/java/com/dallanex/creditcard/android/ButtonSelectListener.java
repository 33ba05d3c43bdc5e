package com.dallanex.creditcard.android;

/**
 * Told when a bank or card button of a BankGridLayout is selected.
 */
public interface ButtonSelectListener {
    void onSelected(SelectableButton button, boolean selected);
}
