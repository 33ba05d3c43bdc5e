/*
 * Updates the phone field's tip and clear icons on the card payment input view as the field gains
 * or loses focus. On losing focus, the tip gets visibility 0 for an invalid number and 8 for a
 * valid one, and the clear icon gets 8.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    final CardPaymentInputView owner;

    PhoneFocusListener(CardPaymentInputView cardpaymentinputview) {
        owner = cardpaymentinputview;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Analytics.trackEvent(owner.activity,
                               PageTitles.titleFor(com.dallanex.creditcard.android.CardPaymentInputView.class),
                               "", true);
            owner.phoneTipIcon.setVisibility(8);
            // The tip was set to 8 on the line above, so this test always passes and only the text
            // check decides the clear icon.
            if (owner.phoneTipIcon.getVisibility() == 8
                    && owner.hasText(owner.phoneEdit))
                owner.phoneClearIcon.setVisibility(0);
        } else {
            if (!owner.isPhoneValid())
                owner.phoneTipIcon.setVisibility(0);
            else
                owner.phoneTipIcon.setVisibility(8);
            owner.phoneClearIcon.setVisibility(8);
        }
    }
}
