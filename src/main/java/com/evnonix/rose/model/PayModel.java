/*
 * Container for the serializable payment types, with no fields of its own. Payment holds the
 * parameters of one purchase: the project, reward, copies, amounts, payment type and address.
 * PrePayResult holds the prepay answer for each channel, and Weipay holds the WeChat signing
 * fields nested inside PrePayResult.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

/**
 * 所有支付的实体
 * 包含
 * 1、投资金额，
 * 2、充值金额，
 * 3、支付结果返回
 */
public class PayModel implements Serializable {
    /**
     * 本次支付参数
     */
    public static class Payment implements Serializable {
        /**
         * 项目SN
         */
        public String project_sn;
        /**
         * 本次购买 id
         */
        public long reward_id;
        /**
         * 本次购买份数
         */
        public int copy;
        /**
         * 总金额
         */
        public long amount_total;
        /**
         * 钱包抵扣金额
         */
        public long amount_wallet;
        /**
         * 回报标题
         */
        public String title;
        /**
         * 支付方式， 1阿里支付，2微信支付，4钱包支付
         */
        public int type;
        /**
         * 是否可以填地址
         */
        public boolean canAddress;
        /**
         * 如果存在钱包支付，是否支持阿里
         */
        public boolean canAlipay;
        /**
         * 支付平台返回交易ID
         */
        public String transaction_id;
        /**
         * 地址 id
         */
        public long address_id;
    }

    /**
     * 预支付订单信息
     */
    public static class PrePayResult implements Serializable {
        /**
         * Only weipay is a structured object; the other channels arrive as single strings.
         */
        public String alipay;         // 支付宝支付
        public String ipaynow;        // 现在支付
        public Weipay weipay;         // 微信支付
        public String dallanex;          // 联动支付

    }



    /**
     * Every field is a String, timeStamp included, so the values are kept exactly as received and
     * never parsed as numbers.
     */
    public static class Weipay implements Serializable {
        public String appId;
        public String partnerId;
        public String prepayid;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

}
