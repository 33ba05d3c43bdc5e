// Stand-in for Alipay's com.alipay.sdk.app.PayTask: not the real SDK, and no Alipay app or gateway is
// here. pay() answers "cancelled by the user" (resultStatus 6001) unless a test calls
// setPayAnswer(true, notifyUrl); then, as the gateway would, it first posts
// {"transaction_id": <out_trade_no of the order string>, "result": "success"} to notifyUrl (the
// backend's pay notify, when not null) and answers paid: resultStatus 9000 with success="true".
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayTask {
    private static volatile boolean paid = false;
    private static volatile String payNotifyUrl;

    /** For tests: how the next pay calls are answered. */
    public static void setPayAnswer(boolean pay, String notifyUrl) {
        paid = pay;
        payNotifyUrl = notifyUrl;
    }

    /**
     * The activity is ignored here; the real PayTask uses it to open Alipay's payment page.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real SDK, so it is called off the main thread. */
    public String pay(String orderInfo) {
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        String tradeNo = valueOf(orderInfo, "out_trade_no");
        if (payNotifyUrl != null && (tradeNo == null || !notifyPaid(tradeNo))) {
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
            connection = (HttpURLConnection) new URL(payNotifyUrl).openConnection();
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
