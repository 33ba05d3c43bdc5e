/*
 * Dialog button that records an analytics action for the card form, then cancels the dialog.
 * Cancelling also fires any cancel listener set on the dialog.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnClickListener {

  final CardPaymentInputView facade;

  DismissCancelListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
      Analytics.trackAction(facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", "", false);
      dialog.cancel();
  }
}
