/*
 * Bridges a View click to the static PayActivity.openAddress with the activity captured at
 * creation; the static create factory hands callers a plain View.OnClickListener.
 */
package com.evnonix.rose.page.pay.activity;

import android.view.View;

/**
 * Click on PayActivity's address row, which opens the address screen.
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
    PayActivity.openAddress(this.activity);
  }
}
