package com.evnonix.rose.page.pay.activity;

import android.view.View;

/**
 * Toolbar click for PayActivity that calls refreshView.
 */
final class PayActivityClickListener implements View.OnClickListener {
  private final PayActivity activity;

  private PayActivityClickListener(PayActivity payActivity) {
    this.activity = payActivity;
  }

  public static View.OnClickListener create(PayActivity payActivity) {
    return new PayActivityClickListener(payActivity);
  }

  @Override
  public void onClick(View view) {
    this.activity.refreshView();
  }
}
