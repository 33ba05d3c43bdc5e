package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class YearSelectListener implements DialogInterface.OnClickListener {
  final CardPaymentInputView facade;
  final String items[];

  YearSelectListener(CardPaymentInputView cardpaymentinputview, String as[]) {
      facade = cardpaymentinputview;
      items = as;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
      facade.hasMonthChosen = true;
      if(facade.yearPosition == -1) {
          facade.refreshSubmitButton();
      }
      Analytics.trackAction(facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", "", true);
      facade.expiryMonth = items[item].substring(2);
      facade.yearPosition = item;
      facade.monthButton.setText(facade.expiryMonth);
      dialog.dismiss();
  }
}
