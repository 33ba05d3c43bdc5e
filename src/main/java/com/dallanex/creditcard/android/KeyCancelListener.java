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
      Analytics.trackAction(facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", "", false);
      return false;
  }
}
