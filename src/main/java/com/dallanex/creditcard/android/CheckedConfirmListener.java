/*
 * Dialog button that accepts the terms on the user's behalf and then submits.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class CheckedConfirmListener implements DialogInterface.OnClickListener {
  final CardPaymentInputView facade;

  CheckedConfirmListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
      // Ticking the box first lets submitPayment see the terms as accepted.
      facade.clausesCheckbox.setChecked(true);
      facade.submitPayment();
  }
}
