/*
 * Rx map step that parses the raw Alipay text and emits true only for resultStatus 9000 with
 * success="true" in result; otherwise it throws with the memo, routing to AlipayErrorAction.
 */
package com.evnonix.rose.page.pay.adapter;

import rx.functions.Func1;

final class AlipayResultCheck implements Func1 {
  final AlipayAdapter adapter;

  AlipayResultCheck(AlipayAdapter alipayAdapter) {
    this.adapter = alipayAdapter;
  }

  @Override
  public Object call(Object obj) {
    AlipayAdapter.AlipayResult alipayResult = AlipayAdapter.AlipayResult.parse((String) obj);
    if (alipayResult.resultStatus != 9000 || !alipayResult.result.contains("success=\"true\"")) {
      throw new IllegalArgumentException(alipayResult.memo);
    }
    return true;
  }
}
