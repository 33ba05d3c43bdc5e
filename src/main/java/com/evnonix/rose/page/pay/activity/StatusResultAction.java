/*
 * Rx success callback that casts each emitted item to FinancingApi.StatusResult and hands it to
 * the static PayActivity.onPayStatusResult together with the activity held since creation.
 */
package com.evnonix.rose.page.pay.activity;

import com.evnonix.rose.api.FinancingApi;

import rx.functions.Action1;

final class StatusResultAction implements Action1 {
  private final PayActivity activity;

  private StatusResultAction(PayActivity payActivity) {
    this.activity = payActivity;
  }

  public static Action1 create(PayActivity payActivity) {
    return new StatusResultAction(payActivity);
  }

  @Override
  public void call(Object obj) {
    PayActivity.onPayStatusResult(this.activity, (FinancingApi.StatusResult) obj);
  }
}
