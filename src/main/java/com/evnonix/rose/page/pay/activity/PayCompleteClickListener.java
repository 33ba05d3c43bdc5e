/*
 * Toolbar click handler created in PayCompleteActivity.onCreate; it routes the click to goBack,
 * which finishes any live PayActivity and then this screen.
 */
package com.evnonix.rose.page.pay.activity;

import android.view.View;

final class PayCompleteClickListener implements View.OnClickListener {
  private final PayCompleteActivity activity;

  private PayCompleteClickListener(PayCompleteActivity payCompleteActivity) {
    this.activity = payCompleteActivity;
  }

  public static View.OnClickListener create(PayCompleteActivity payCompleteActivity) {
    return new PayCompleteClickListener(payCompleteActivity);
  }

  @Override
  public void onClick(View view) {
    this.activity.goBack();
  }
}
