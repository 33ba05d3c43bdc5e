package com.evnonix.rose.page.pay.model;

/**
 * 支付方式
 */
public enum PayWay {

    /**
     * The numeric value is what gets saved in view state and passed to from; changing it breaks
     * restoring saved selections.
     */
    WeiXin(2),
    AliPay(3),
    IPayNow(6);


    private int value;

    PayWay(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * 从支付方式的值获得支付方式
     */
    public static PayWay from(int payWayValue) {

        // Must stay in step with the constants above; an unknown value throws instead of returning
        // null, so callers get no silent default.
        switch (payWayValue) {

            case 2:
                return WeiXin;
            case 3:
                return AliPay;
            case 6:
                return IPayNow;
            default:
                throw new UnsupportedOperationException("undefined pay way");
        }
    }

    /**
     * 支付方式名称
     */
    public final String getChannel(int payWayValue) {

        // Ignores this constant and maps the given number instead, so
        // payWay.getChannel(payWay.getValue()) is the usual call. Unknown values give a placeholder
        // string rather than throwing.
        String payWay;

        switch (payWayValue) {

            case 2:
                payWay = "wechat_app";
                break;
            case 3:
                payWay = "alipay_app";
                break;
            case 6:
                payWay = "ipaynow";
                break;
            default:
                payWay = "undefined pay way";
                break;
        }

        return payWay;
    }

    /**
     * Maps the channel string back to a display name; both "dallanex" and "ipaynow" show as bank card
     * payment, and null or anything else shows "未知".
     */
    public static String getChinesePayWay(String payWay) {

        if ("wechat_app".equals(payWay)) {
            payWay = "微信支付";
        } else if ("alipay_app".equals(payWay)) {
            payWay = "支付宝支付";
        } else if ("dallanex".equals(payWay) || "ipaynow".equals(payWay)) {
            payWay = "银行卡支付";
        } else {
            payWay = "未知";
        }

        return payWay;
    }



}
