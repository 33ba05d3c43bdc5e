/*
 * Runs dismissAndClear for every key event the dialog receives, which includes both the press and
 * the release of any key.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyDismissListener implements DialogInterface.OnKeyListener {
  final CardPaymentInputView facade;

  DialogKeyDismissListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      facade.dismissAndClear(dialog);
      // Returning false leaves the key unconsumed, so the dialog still handles it as usual.
      return false;
  }
}
