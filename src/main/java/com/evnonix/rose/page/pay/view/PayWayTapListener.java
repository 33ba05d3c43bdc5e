/*
 * Forwards each click on an attached view to PayWayView.onButtonClicked; the two-argument
 * PayWayView constructor attaches it to all six clickable views.
 */
package com.evnonix.rose.page.pay.view;

import android.view.View;

final class PayWayTapListener implements View.OnClickListener {

  private final PayWayView payWayView;

  private PayWayTapListener(PayWayView payWayView) {
    this.payWayView = payWayView;
  }

  public static View.OnClickListener create(PayWayView payWayView) {
    return new PayWayTapListener(payWayView);
  }

  @Override
  public void onClick(View view) {
    payWayView.onButtonClicked(view);
  }

}
