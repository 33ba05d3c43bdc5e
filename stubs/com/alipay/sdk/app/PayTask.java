package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask: not the real SDK, and no Alipay app or gateway
 * is here. pay() answers that the user cancelled (resultStatus 6001) unless a test has called
 * setPaid(true). Then it plays the gateway: it first tells the local backend's sandbox notify hook
 * that the order named by out_trade_no in the order string is paid, and only then answers success
 * (resultStatus 9000 with success="true"), because the app checks the order status at once.
 */
public class PayTask {
    private static volatile boolean paid = false;
    private static volatile String notifyUrl = "http://127.0.0.1:8080/sandbox/pay/notify";

    /** Called by a test: true makes the next pay() calls pay the order. */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    /** Called by a test whose backend does not listen on the default address. */
    public static void setNotifyUrl(String url) {
        notifyUrl = url;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks like the real SDK; call it off the main thread. */
    public String pay(String orderInfo) {
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        String tradeNo = valueOf(orderInfo, "out_trade_no");
        if (tradeNo == null || !notifyPaid(tradeNo)) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    // Order strings are key="value" pairs joined by &.
    private static String valueOf(String orderInfo, String key) {
        if (orderInfo == null) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals(key)) {
                return kv[1].trim().replace("\"", "");
            }
        }
        return null;
    }

    private static boolean notifyPaid(String tradeNo) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String body = "{\"transaction_id\":\"" + tradeNo.replace("\\", "\\\\").replace("\"", "\\\"")
                    + "\",\"result\":\"success\"}";
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
