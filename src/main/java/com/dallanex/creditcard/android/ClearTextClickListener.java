package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.EditText;

/**
 * The clear icon of an input field empties it.
 */
final class ClearTextClickListener implements View.OnClickListener {
    final CardPaymentInputView facade;
    final EditText target;

    ClearTextClickListener(CardPaymentInputView facade, EditText target) {
        this.facade = facade;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.setText("");
    }
}
