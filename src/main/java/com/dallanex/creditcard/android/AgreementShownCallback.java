/*
 * Runs after the agreement page is shown. It records an input event for the card form, then closes
 * analytics timing for the navigator's current view and opens it for the shown page.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class AgreementShownCallback implements ViewCallback {

  final AgreementClickListener listener;

  @Override
  public void onViewShown(View widget) {
      Analytics.trackInput(listener.facade.activity, PageTitles
              .titleFor(CardPaymentInputView.class), "", false);
      View oldView = listener.facade.activity.getPageNavigator().getCurrentView();
      // There may be no current page yet, so the end event is skipped on null.
      if(oldView != null) {
          Analytics.onPageEnd(listener.facade.activity, PageTitles.titleFor(oldView.getClass()));
      }
      Analytics.onPageStart(listener.facade.activity, PageTitles
              .titleFor(widget.getClass()));
  }

  AgreementShownCallback(AgreementClickListener agreementClickListener) {
      listener = agreementClickListener;
  }
}
