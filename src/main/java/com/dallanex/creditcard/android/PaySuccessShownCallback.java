/*
 * After a page is shown, closes analytics timing for the navigator's current view, if there is
 * one, and opens it for the new page. Each page is keyed by the title of its class.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class PaySuccessShownCallback implements ViewCallback {

  final CardPaymentInputView facade;

  PaySuccessShownCallback(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onViewShown(View newPage) {
      View oldPage = facade.activity.getPageNavigator().getCurrentView();
      if(oldPage != null) {
          Analytics.onPageEnd(facade.activity, PageTitles.titleFor(oldPage.getClass()));
      }
      Analytics.onPageStart(facade.activity, PageTitles.titleFor(newPage.getClass()));
  }
}
