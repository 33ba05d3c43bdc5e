package com.evnonix.rose.page.pay.activity;

import rx.functions.Action1;

/**
 * Ignores the emitted value and calls onPayTimeout on every emission.
 */
final class RefreshAction implements Action1 {
  private final PayActivity activity;

  private RefreshAction(PayActivity payActivity) {
    this.activity = payActivity;
  }

  public static Action1 create(PayActivity payActivity) {
    return new RefreshAction(payActivity);
  }

  @Override
  public void call(Object obj) {
    this.activity.onPayTimeout();
  }
}
