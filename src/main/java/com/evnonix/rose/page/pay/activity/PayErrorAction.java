package com.evnonix.rose.page.pay.activity;

import rx.functions.Action1;

/**
 * Rx error callback of the pre-pay request that passes the Throwable to PayActivity.onPrePayError.
 */
final class PayErrorAction implements Action1 {
  private final PayActivity activity;

  private PayErrorAction(PayActivity payActivity) {
    this.activity = payActivity;
  }

  public static Action1 create(PayActivity payActivity) {
    return new PayErrorAction(payActivity);
  }

  @Override
  public void call(Object obj) {
    PayActivity.onPrePayError(this.activity, (Throwable) obj);
  }
}
