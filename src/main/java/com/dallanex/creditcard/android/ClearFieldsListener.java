/*
 * Empties the SMS code, password and CVV fields for re-entry, and shows each field's tip icon
 * again.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/** 清空输入数据重新输入Listener */
final class ClearFieldsListener implements DialogInterface.OnClickListener {
    final CardPaymentInputView cardPaymentInputView;

    ClearFieldsListener(CardPaymentInputView cardPaymentInputView) {
        this.cardPaymentInputView = cardPaymentInputView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each field is checked for null and skipped when absent, so only existing fields are
        // cleared. Clearing the CVV field shows cardTipIcon as its tip.
        if(cardPaymentInputView.smsCodeEdit != null){
            cardPaymentInputView.smsCodeEdit.setText("");
            cardPaymentInputView.smsTipIcon.setVisibility(0);
        }
        if(cardPaymentInputView.passwordEdit != null){
            cardPaymentInputView.passwordEdit.setText("");
            cardPaymentInputView.passwordTipIcon.setVisibility(0);
        }
        if(cardPaymentInputView.cvvEdit != null){
            cardPaymentInputView.cvvEdit.setText("");
            cardPaymentInputView.cardTipIcon.setVisibility(0);
        }

    }
}
