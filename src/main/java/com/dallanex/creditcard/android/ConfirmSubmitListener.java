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
        cardPaymentInputView.payService.pay(payType,
                pmr, cardPaymentInputView.bankCode,
                cardPaymentInputView.cardNumberEdit.getText().toString()
                .replaceAll(" ", ""));
    }
}
