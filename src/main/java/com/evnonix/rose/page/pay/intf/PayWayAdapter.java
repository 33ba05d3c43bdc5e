/*
 * Contract for a custom payment way: pay takes a T and reports through Callback, and cancel stops
 * it.
 */
package com.evnonix.rose.page.pay.intf;

/**
 * 支付方式适配器(用来支持自定义支付方式)
 */
public interface PayWayAdapter<T> {

    /**
     * 支付
     */
    void pay(T o, Callback callback);


    /**
     * 取消支付
     */
    void cancel();


    interface Callback {

        void onSuccess();
        void onFail(String errorMsg);
    }
}
