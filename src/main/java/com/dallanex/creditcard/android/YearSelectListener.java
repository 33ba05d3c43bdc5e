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
      facade.hasYearChosen = true;
      if(facade.yearPosition == -1) {
          facade.refreshSubmitButton();
      }
      Analytics.trackAction(facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", "", true);
      facade.expiryYear = items[item].substring(2);
      facade.yearPosition = item;
      facade.yearButton.setText(facade.expiryYear);
      dialog.dismiss();
  }
}
