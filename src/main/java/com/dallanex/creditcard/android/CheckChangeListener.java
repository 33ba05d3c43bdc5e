/*
 * Swaps the terms checkbox's button image to match its checked state, and records an analytics
 * action on each change.
 */
package com.dallanex.creditcard.android;

import android.widget.CompoundButton;

final class CheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  final CardPaymentInputView facade;
  final int drawableId;

  CheckChangeListener(CardPaymentInputView cardpaymentinputview, int resId) {
      facade = cardpaymentinputview;
      drawableId = resId;
  }

  @Override
  public final void onCheckedChanged(CompoundButton btn, boolean checked) {
      // Checked uses the drawable id passed to the constructor; unchecked uses one looked up by
      // name through ResourceUtil on every change. Both branches send the same tracking call.
      if(checked) {
          facade.clausesCheckbox.setButtonDrawable(drawableId);
          Analytics.trackAction(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", "", false);
      } else {
          facade.clausesCheckbox.setButtonDrawable(ResourceUtil
                  .getDrawableId(facade.activity, ""));
          Analytics.trackAction(facade.activity, PageTitles
                  .titleFor(CardPaymentInputView.class), "", "", false);
      }
  }
}
