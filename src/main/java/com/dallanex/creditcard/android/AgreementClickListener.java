/*
 * Opens the agreement page on click: builds a SummaryPage, then shows it through the activity's
 * page navigator with a callback that updates analytics.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class AgreementClickListener implements View.OnClickListener {

  final CardPaymentInputView facade;

  AgreementClickListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onClick(View view) {
      SummaryPage summaryPage = new SummaryPage(facade.activity, 5);
      BaseFormLayout agreementPage = summaryPage.build();
      // A failure while showing is printed and swallowed, so the click does not crash the form;
      // the page then stays unshown.
      try {
          facade.activity.getPageNavigator().showViewWithCallback(agreementPage, new AgreementShownCallback(this));
      } catch(Exception e) {
          e.printStackTrace();
      }
  }
}
