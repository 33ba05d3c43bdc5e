/*
 * Forwards each click on an attached view to PayWayView.onButtonClicked; the single-argument
 * PayWayView constructor attaches it to all six clickable views.
 */
package com.evnonix.rose.page.pay.view;

import android.view.View;

final class PayWayClickListener implements View.OnClickListener {

  private final PayWayView payWayView;

  private PayWayClickListener(PayWayView payWayView) {
    this.payWayView = payWayView;
  }

  public static View.OnClickListener create(PayWayView payWayView) {
    return new PayWayClickListener(payWayView);
  }

  @Override
  public void onClick(View view) {
    payWayView.onButtonClicked(view);
  }

}
