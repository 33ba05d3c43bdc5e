package com.evnonix.rose.page.pay.model;

/**
 * Called only when a user click changes the selection, not when it is set in code.
 */
public interface PayWayListener {

    /**
     * 支付方式被选中
     * @param payWay 被选中的支付方式
     */
    void onPayWaySelected(PayWay payWay);
}
