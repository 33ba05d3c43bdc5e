/*
 * Moves focus to focusInput before opening the year picker, so the field being edited loses focus
 * and its leaving checks run first.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class YearPickerClickListener implements View.OnClickListener {
  final CardPaymentInputView facade;

  YearPickerClickListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onClick(View view) {
      facade.focusInput.requestFocus();
      facade.showYearPicker();
  }
}
