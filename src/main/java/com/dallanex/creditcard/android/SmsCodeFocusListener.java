/*
 * Mirrors the phone focus listener for the SMS code field and also logs the focus flag. On losing
 * focus, the tip gets visibility 0 for an invalid code and 8 for a valid one, and the clear icon
 * always gets 8.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class SmsCodeFocusListener implements View.OnFocusChangeListener {
    final CardPaymentInputView owner;

    SmsCodeFocusListener(CardPaymentInputView cardpaymentinputview) {
        owner = cardpaymentinputview;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Logger.log((new StringBuilder()).append(hasFocus).toString());
        if (hasFocus) {
            Analytics.trackEvent(owner.activity,
                               PageTitles.titleFor(com.dallanex.creditcard.android.CardPaymentInputView.class),
                               "", true);
            owner.smsTipIcon.setVisibility(8);
            if (owner.smsTipIcon.getVisibility() == 8
                    && owner.hasText(owner.smsCodeEdit))
                owner.smsClearIcon.setVisibility(0);
        } else {
            if (!owner.isSmsCodeValid())
                owner.smsTipIcon.setVisibility(0);
            else
                owner.smsTipIcon.setVisibility(8);
            owner.smsClearIcon.setVisibility(8);
        }
    }
}
