/*
 * Rx error callback that ignores the Throwable and calls onPayTimeout, so any error it receives is
 * handled as a timeout.
 */
package com.evnonix.rose.page.pay.activity;

import rx.functions.Action1;

final class PayStatusErrorAction implements Action1 {
  private final PayActivity activity;

  private PayStatusErrorAction(PayActivity payActivity) {
    this.activity = payActivity;
  }

  public static Action1 create(PayActivity payActivity) {
    return new PayStatusErrorAction(payActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onPayTimeout();
  }
}
