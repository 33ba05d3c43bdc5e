/*
 * Func0 that Async.start runs off the main thread; it calls the adapter's PayTask with the pay
 * string and returns its raw result text.
 */
package com.evnonix.rose.page.pay.adapter;

import rx.functions.Func0;

final class AlipayPayCall implements Func0 {
  final AlipayAdapter adapter;
  final String payInfo;

  AlipayPayCall(AlipayAdapter alipayAdapter, String str) {
    this.adapter = alipayAdapter;
    this.payInfo = str;
  }

  @Override
  public Object call() {
    return this.adapter.payTask.pay(this.payInfo);
  }
}
