/*
 * Makes the verify-code button 3 pixels shorter than the SMS code field and redraws the view.
 * getHeight is 0 before layout, which would give -3.
 */
package com.dallanex.creditcard.android;

final class ViewHeightRunnable implements Runnable {
    final CardPaymentInputView owner;

    ViewHeightRunnable(CardPaymentInputView cardpaymentinputview) {
        owner = cardpaymentinputview;
    }

    @Override
    public final void run() {
        int height = owner.smsCodeEdit.getHeight();
        owner.verifyCodeButton.setHeight(height - 3);
        owner.invalidate();
    }
}
