/*
 * Stores the month picked from items, shows it on the month button and closes the dialog.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class MonthSelectListener implements DialogInterface.OnClickListener {

  final CardPaymentInputView facade;
  final String items[];

  MonthSelectListener(CardPaymentInputView cardpaymentinputview, String items[]) {
      facade = cardpaymentinputview;
      this.items = items;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
      // hasMonthChosen is set before the refresh so the refresh sees a month as chosen. The
      // refresh runs only on the first pick, while monthPosition is still -1.
      facade.hasMonthChosen = true;
      if(facade.monthPosition == -1) {
          facade.refreshSubmitButton();
      }
      Analytics.trackAction(facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", "", true);
      // The picked index is kept as monthPosition, and items[item] is kept as the month text.
      facade.expiryMonth = items[item];
      facade.monthPosition = item;
      facade.monthButton.setText(facade.expiryMonth);
      dialog.dismiss();
  }
}
