/*
 * Dialog button handler that passes the dialog to CardPaymentInputView.dismissAndClear; the button
 * index is ignored.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

  final CardPaymentInputView facade;

  DialogDismissListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
      facade.dismissAndClear(dialog);
  }
}
