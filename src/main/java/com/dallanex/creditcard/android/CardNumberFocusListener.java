/*
 * Updates the card number field's error and clear icons as the field gains or loses focus, and
 * records analytics when it gains focus.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class CardNumberFocusListener implements android.view.View.OnFocusChangeListener {

  final CardPaymentInputView facade;

  CardNumberFocusListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
      Logger.log((new StringBuilder()).append("卡号输入框焦点发生变化").append(hasFocus).toString());
      if(hasFocus) {
          // Gaining focus hides the error icon (8 is View.GONE), so the check below always passes
          // and the clear icon appears whenever the field holds text.
          facade.cardErrorIcon.setVisibility(8);
          
          if(facade.cardErrorIcon.getVisibility() == 8 && facade.hasText(facade.cardNumberEdit)) {
              facade.cardClearIcon.setVisibility(0);
          }
          Analytics.trackInput(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", true);
      } else {
          // On leaving, the error icon shows (0 is View.VISIBLE) only if the length check fails,
          // and the clear icon is always hidden.
          if(!facade.isCardLengthValid()) {
              facade.cardErrorIcon.setVisibility(0);
          } else {
              facade.cardErrorIcon.setVisibility(8);
          }
          facade.cardClearIcon.setVisibility(8);
      }
  }
}
