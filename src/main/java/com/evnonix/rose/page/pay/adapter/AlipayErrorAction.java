/*
 * Rx error handler for AlipayAdapter's chain: any Throwable, including the
 * IllegalArgumentException carrying the memo from AlipayResultCheck, goes to notifyFail with its
 * message appended.
 */
package com.evnonix.rose.page.pay.adapter;

import rx.functions.Action1;

final class AlipayErrorAction implements Action1 {
  private final AlipayAdapter adapter;

  private AlipayErrorAction(AlipayAdapter alipayAdapter) {
    this.adapter = alipayAdapter;
  }

  public static Action1 create(AlipayAdapter alipayAdapter) {
    return new AlipayErrorAction(alipayAdapter);
  }

  @Override
  public void call(Object obj) {
      this.adapter.notifyFail("支付失败,原因:" + ((Throwable) obj).getMessage());
  }
}
