/*
 * Main-thread success callback of AlipayAdapter's chain that turns the Boolean emitted by
 * AlipayResultCheck into notifySuccess, or into notifyFail with a fixed message when false.
 */
package com.evnonix.rose.page.pay.adapter;

import rx.functions.Action1;

final class AlipaySuccessAction implements Action1 {
  private final AlipayAdapter adapter;

  private AlipaySuccessAction(AlipayAdapter alipayAdapter) {
    this.adapter = alipayAdapter;
  }

  public static Action1 create(AlipayAdapter alipayAdapter) {
    return new AlipaySuccessAction(alipayAdapter);
  }

  @Override
  public void call(Object obj) {
    if ((Boolean) obj) {
        this.adapter.notifySuccess();
    } else {
        this.adapter.notifyFail("支付失败");
    }
  }
}
