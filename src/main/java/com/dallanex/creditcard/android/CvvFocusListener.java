/*
 * Shows or hides the CVV tip icon on focus change. Gaining focus hides the tip, records analytics
 * and hides the soft keyboard. Losing focus shows the tip only when isCvvValid fails.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class CvvFocusListener implements android.view.View.OnFocusChangeListener {

  final CardPaymentInputView facade;

  CvvFocusListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
          facade.cardTipIcon.setVisibility(8);
          Analytics.trackInput(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", true);
          CommonUtils.hideKeyboard(facade.activity);
      } else if(!facade.isCvvValid()) {
          facade.cardTipIcon.setVisibility(0);
      } else {
          facade.cardTipIcon.setVisibility(8);
      }
  }
}
