/*
 * Pays through the Alipay SDK. doPay runs PayTask.pay off the main thread with Async.start and
 * maps the raw result through AlipayResultCheck. It then switches to the main thread and reports
 * through AlipaySuccessAction or AlipayErrorAction to the base-class callback. AlipayResult.parse
 * turns the SDK's semicolon-separated key=value text into fields, and cancel drops the task and
 * the subscription.
 */
package com.evnonix.rose.page.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.util.async.Async;

public final class AlipayAdapter extends PayWayBaseAdapter<String> {
    PayTask payTask;
    static final class AlipayResult {
        public int resultStatus;
        public String memo;
        public String result;

        private AlipayResult() {
            // disable construct
        }

        /**
         * Splits on ';', then each part on the first '=', strips every brace from the value and
         * keeps resultStatus, memo and result, matched case-insensitively. For example
         * "resultStatus={42};memo={ok};result={a=1}" gives 42, "ok" and "a=1". Empty input,
         * unknown keys or a parse error leave the defaults 0 and null, since any Throwable is
         * printed and swallowed.
         */
        public static AlipayResult parse(String rawAlipayResult) {
            AlipayResult alipayResult = new AlipayResult();
            // 支付宝返回的信息数据
            try {

                if (!TextUtils.isEmpty(rawAlipayResult)) {

                    String[] resultParams = rawAlipayResult.split(";");
                    if (resultParams == null || resultParams.length == 0) {
                        return alipayResult;
                    }

                    for (String resultParam : resultParams) {
                        if (TextUtils.isEmpty(resultParam)) {
                            continue;
                        }
                        String[] keyValue = resultParam.split("=", 2);
                        if (keyValue == null || keyValue.length < 2) {
                            continue;
                        }

                        String key = keyValue[0];
                        String value = keyValue[1].replace("{", "").replace("}", "");
                        if (key.equalsIgnoreCase("resultStatus")) {
                            alipayResult.resultStatus = Integer.parseInt(value);
                        } else if (key.equalsIgnoreCase("memo")) {
                            alipayResult.memo = value;
                        } else if (key.equalsIgnoreCase("result")) {
                            alipayResult.result = value;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // disable throws
                throwable.printStackTrace();
            }

            return alipayResult;
        }
    }

    public AlipayAdapter(Context context) {
        super(context);
        // The context must be an Activity, since PayTask is built from one.
        payTask = new PayTask((Activity) context);
    }

    private Subscription subscription;

    @Override
    protected void doPay(final String payInfo) {
        subscription = Async.start(new AlipayPayCall(this, payInfo))
                .map(new AlipayResultCheck(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AlipaySuccessAction.create(this), AlipayErrorAction.create(this));

    }

    @Override
    protected boolean isValid(String payParams) {
        return !TextUtils.isEmpty(payParams);
    }


    @Override
    public void cancel() {
        payTask = null;
        // Unsubscribing stops the success and error actions from reporting after cancel.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
