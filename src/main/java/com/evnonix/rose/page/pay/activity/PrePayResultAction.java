/*
 * Rx success callback that casts each emitted item to PayModel.PrePayResult and passes it, with
 * the activity held since creation, to the static PayActivity.onPrePaySuccess.
 */
package com.evnonix.rose.page.pay.activity;

import com.evnonix.rose.model.PayModel;

import rx.functions.Action1;

final class PrePayResultAction implements Action1 {
  private final PayActivity activity;

  private PrePayResultAction(PayActivity payActivity) {
    this.activity = payActivity;
  }

  public static Action1 create(PayActivity payActivity) {
    return new PrePayResultAction(payActivity);
  }

  @Override
  public void call(Object obj) {
    PayActivity.onPrePaySuccess(this.activity, (PayModel.PrePayResult) obj);
  }
}
