/*
 * Records an analytics action for the card form when the back key is released on the dialog.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCancelListener implements DialogInterface.OnKeyListener {
  final CardPaymentInputView facade;

  KeyCancelListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // The dialog cancels on the back key's release: only that is tracked.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          Analytics.trackAction(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", "", false);
      }
      // Returning false leaves every key unconsumed, so the dialog's own key handling still runs.
      return false;
  }
}
