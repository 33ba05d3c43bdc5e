package com.evnonix.rose.wxapi;

/**
 * 微信支付结果，由WXPayEntryActivity发到总线上；status为1表示支付成功
 */
public class WeChatResponse {
    /**
     * Any status other than 1 is not a successful payment.
     */
    public int status;
    public String message;
}
