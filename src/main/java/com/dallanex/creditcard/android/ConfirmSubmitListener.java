package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/** 确认提交listener */
final class ConfirmSubmitListener implements DialogInterface.OnClickListener {

    final CardPaymentInputView cardPaymentInputView;

    final String payType;

    ConfirmSubmitListener(CardPaymentInputView cardPaymentInputView,String payType) {
        this.cardPaymentInputView = cardPaymentInputView;
        this.payType = payType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PayRequestInfo pmr = new PayRequestInfo();
        cardPaymentInputView.fillRequest(pmr);
        cardPaymentInputView.dismissDialogs();
        // payType holds the bank id found for the entered card: switch to that bank and refill
        // its form from pmr, which also carries the card number.
        cardPaymentInputView.bankOptions.selectBank(payType, pmr, false, null);
    }
}
