/*
 * Holds the payment transaction id that OrderPayProvider reads from and saves to the config cache.
 */
package com.evnonix.rose.page.pay.event;

import com.evnonix.rose.common.cache.UserCache;

import java.io.Serializable;

/**
 * 支付交易
 */
@UserCache(clearWhenLogout = true)//登出要清除
public class Transaction implements Serializable {

    public String transaction_id;//交易ID
}
