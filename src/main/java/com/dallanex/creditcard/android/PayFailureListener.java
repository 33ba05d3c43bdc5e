package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/**
 * Closes the "payment failed" message. The form stays for another try; the used SMS code is
 * cleared, as a new one is needed.
 */
final class PayFailureListener implements DialogInterface.OnClickListener {
    final CardPaymentInputView facade;

    PayFailureListener(CardPaymentInputView facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null field is left alone. Otherwise the field is emptied, so the next try starts
        // without the used code.
        if (facade.smsCodeEdit != null) {
            facade.smsCodeEdit.setText("");
        }
    }
}
