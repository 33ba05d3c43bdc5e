/*
 * Manages the ID number field's tip and clear icons on focus change, and records analytics when
 * the field gains focus.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.EditText;

final class IdFocusListener implements View.OnFocusChangeListener {
  final CardPaymentInputView facade;

  IdFocusListener(CardPaymentInputView cardpaymentinputview) {
      facade = cardpaymentinputview;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
      Logger.log("pull", "Focuse has changed.");
      if(hasFocus) {
          Analytics.trackInput(facade.activity,
                  PageTitles.titleFor(CardPaymentInputView.class), "", true);
          // In touch mode the first tap only gives focus, so the click is performed here to run
          // the field's click handling on that same tap.
          if(v.isInTouchMode()) {
              ((EditText)v).performClick();
          }
          // Hiding the tip first means the clear icon shows whenever the field has text. On
          // leaving, the tip shows only if isIdValid fails.
          facade.idTipIcon.setVisibility(8);
          if(facade.idTipIcon.getVisibility() == 8 && facade.hasText(facade.idEdit)) {
              facade.idClearIcon.setVisibility(0);
          }
      } else {
          if(!facade.isIdValid()) {
              facade.idTipIcon.setVisibility(0);
          } else {
              facade.idTipIcon.setVisibility(8);
          }
          facade.idClearIcon.setVisibility(8);
      }
  }
}
