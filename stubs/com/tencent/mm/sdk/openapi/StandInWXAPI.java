// Stand-in for the WeChat SDK's IWXAPI implementation and the WeChat app behind it: not the real SDK.
// There is no WeChat here. A share request is accepted and kept for tests (lastShare()); it goes no
// further. A pay request is answered the way WeChat answers it: by starting the app's
// <package>.wxapi.WXPayEntryActivity, whose handleIntent call hands the answer to its
// IWXAPIEventHandler. The answer is "cancelled by the user" unless a test calls
// setPayAnswer(BaseResp.ErrCode.ERR_OK, notifyUrl); then the stand-in first posts
// {"transaction_id": prepayId, "result": "success"} to notifyUrl (the backend's pay notify, when not
// null), as the payment gateway would, and answers paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String payNotifyUrl;
    private static SendMessageToWX.Req lastShare;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    /** For tests: how the next pay requests are answered. */
    public static void setPayAnswer(int errCode, String notifyUrl) {
        payErrCode = errCode;
        payNotifyUrl = notifyUrl;
    }

    /** For tests: the last share request received, or null. */
    public static SendMessageToWX.Req lastShare() {
        return lastShare;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * Always true here, even with no WeChat app, unlike the real SDK, which checks the device.
     */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof PayReq) {
            answerPay((PayReq) req, payErrCode, payNotifyUrl);
        } else if (req instanceof SendMessageToWX.Req) {
            lastShare = (SendMessageToWX.Req) req;
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }

    private void answerPay(final PayReq req, final int errCode, final String notifyUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                intent.putExtra(EXTRA_ERR_STR, errCode == BaseResp.ErrCode.ERR_OK ? "" : "用户取消");
                context.startActivity(intent);
            }
        };
        if (errCode == BaseResp.ErrCode.ERR_OK && notifyUrl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyPaid(notifyUrl, req.prepayId);
                    mainHandler.post(deliver);
                }
            }).start();
        } else {
            mainHandler.post(deliver);
        }
    }

    private static void notifyPaid(String notifyUrl, String transactionId) {
        try {
            JSONObject body = new JSONObject();
            body.put("transaction_id", transactionId);
            body.put("result", "success");
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
