/*
 * Updates the name field's tip and clear icons on focus change, and records analytics when the
 * field gains focus.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class NameFocusListener implements android.view.View.OnFocusChangeListener {

  final CardPaymentInputView facade;

  NameFocusListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
          Analytics.trackInput(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", true);
          // The tip is hidden just before the check, so the clear icon shows whenever the name
          // field has text.
          facade.nameTipIcon.setVisibility(8);
          if(facade.nameTipIcon.getVisibility() == 8 && facade.hasText(facade.nameEdit)) {
              facade.nameClearIcon.setVisibility(0);
          }
      } else {
          // On leaving, the tip shows only if isNameFilled fails, and the clear icon is always
          // hidden.
          if(!facade.isNameFilled()) {
              facade.nameTipIcon.setVisibility(0);
          } else {
              facade.nameTipIcon.setVisibility(8);
          }
          facade.nameClearIcon.setVisibility(8);
      }
  }
}
