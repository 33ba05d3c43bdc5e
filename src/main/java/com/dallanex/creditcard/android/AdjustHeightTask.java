/*
 * Sets the SMS verify button's height to the SMS code field's height minus 4 pixels. getHeight is
 * 0 before layout, so this must run after the field has been measured.
 */
package com.dallanex.creditcard.android;

/** 调整高度Task */
final class AdjustHeightTask implements Runnable {
    final CardPaymentInputView facade;

    AdjustHeightTask(CardPaymentInputView facade) {
        this.facade = facade;
    }

    @Override
    public final void run() {
        facade.verifyCodeButton.setHeight(facade.smsCodeEdit.getHeight() - 4);
    }
}
