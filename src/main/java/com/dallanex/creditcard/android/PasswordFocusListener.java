package com.dallanex.creditcard.android;

import android.view.View;

final class PasswordFocusListener implements android.view.View.OnFocusChangeListener {

  final CardPaymentInputView facade;

  PasswordFocusListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
          Analytics.trackInput(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", true);
          CommonUtils.hideKeyboard(facade.activity);
      } else if(!facade.isPasswordValid()) {
          // 0 is View.VISIBLE and 8 below is View.GONE.
          facade.passwordTipIcon.setVisibility(0);
          return;
      }
      facade.passwordTipIcon.setVisibility(8);
  }
}
