package com.dallanex.creditcard.android;

import android.view.View;

final class SecondFieldClickListener implements View.OnClickListener {

  final CardPaymentInputView facade;

  SecondFieldClickListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onClick(View arg0) {
      facade.focusInput.requestFocus();
      facade.showMonthPicker();
  }
}
