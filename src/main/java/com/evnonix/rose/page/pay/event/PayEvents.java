package com.evnonix.rose.page.pay.event;

/**
 * 支付相关事件
 */
public final class PayEvents {
}
