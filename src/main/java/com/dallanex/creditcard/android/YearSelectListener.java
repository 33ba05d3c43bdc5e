/*
 * Stores the year picked from items, shows it on the year button and closes the dialog.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class YearSelectListener implements DialogInterface.OnClickListener {
  final CardPaymentInputView facade;
  final String items[];

  YearSelectListener(CardPaymentInputView cardpaymentinputview, String items[]) {
      facade = cardpaymentinputview;
      this.items = items;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
      // hasYearChosen is set before the refresh so the refresh sees a year as chosen. The refresh
      // runs only on the first pick, while yearPosition is still -1.
      facade.hasYearChosen = true;
      if(facade.yearPosition == -1) {
          facade.refreshSubmitButton();
      }
      Analytics.trackAction(facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", "", true);
      // substring(2) drops the first two characters, so a four-character item keeps its last two;
      // an item shorter than two characters throws.
      facade.expiryYear = items[item].substring(2);
      facade.yearPosition = item;
      facade.yearButton.setText(facade.expiryYear);
      dialog.dismiss();
  }
}
