package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

/**
 * The page shown while the order is fetched. Building it sends the order query (the device's
 * details and the trade number); a good reply is kept for the next requests (terminal id, newest
 * keys) and handed to the activity, any other outcome is shown in a dialog whose closing ends the
 * payment with that error.
 */
public class LoadingPage extends BaseFormLayout implements ResponseListener {
    static final String FUN_QUERY_ORDER = "queryOrder";
    static final int REQUEST_QUERY_ORDER = 1;
    /**
     * Reported when the query fails or its reply carries no return code of its own.
     */
    static final String QUERY_FAILED = "9999";

    private String errorCode = QUERY_FAILED;
    private String errorMessage = "订单信息获取失败";

    public LoadingPage(DallanexActivity activity) {
        super(activity);
    }

    @Override
    protected void buildContent(LinearLayout layout) {
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(activity), createWrapLinearParams());
        TextView text = new TextView(activity);
        text.setText("正在载入订单信息，请稍候...");
        text.setTextSize(TextSizes.normal);
        text.setTextColor(ColorPalette.bodyText);
        layout.addView(text, createWrapLinearParams());
        // The query starts while the content is built, so each build of the page sends one
        // request.
        queryOrder();
    }

    private void queryOrder() {
        PrefStore prefs = new PrefStore(activity);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DeviceInfo info = new DeviceInfo();
        // Values kept from earlier good replies go back to the server with this query.
        info.setTerminalId(prefs.get("terminalId"));
        info.setPayType(String.valueOf(activity.payType));
        info.setImei(DeviceIdReader.getDeviceId(activity));
        info.setAppId(activity.getPackageName());
        info.setSystemVersion(Build.VERSION.RELEASE);
        info.setMobileType(Build.MODEL);
        info.setClientType("android");
        info.setClientVersion("1.2");
        info.setUmpKeyVersion(prefs.get("newestUmpVer"));
        info.setUpopKeyVersion(prefs.get("newestUpopVer"));
        info.setTradeNo(activity.tradeNo);
        // Screen size as width*height in pixels, e.g. "1080*1920".
        info.setResolution(metrics.widthPixels + "*" + metrics.heightPixels);
        HttpClient.getInstance(activity).post(activity, GatewayConfig.getUrl(),
                new RequestParams(FUN_QUERY_ORDER, REQUEST_QUERY_ORDER, info), new AsyncResponseHandler(this));
    }

    @Override
    public void onResponse(int requestType, Object body) {
        // A reply that arrives after the activity began finishing is dropped, so no dialog opens
        // on a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        Map<String, Object> map = XmlResponseParser.parseXmlToMap((String) body);
        // A body that does not parse leaves order null and is handled as a failure.
        PayOrderResponse order = map == null ? null : XmlResponseParser.buildQueryResponse(map);
        if (order != null && "0000".equals(order.getReturnCode())) {
            PrefStore prefs = new PrefStore(activity);
            keep(prefs, "terminalId", order.getTerminalId());
            keep(prefs, "newestUmpSeq", order.getNewestUmpSeq());
            keep(prefs, "newestUmpVer", order.getNewestUmpVersion());
            keep(prefs, "newestUpopSeq", order.getNewestUpopSeq());
            keep(prefs, "newestUpopVer", order.getNewestUpopVersion());
            activity.showOrder(order);
        } else {
            // The server's code and message replace the defaults only when a code is present; the
            // message may then be null.
            if (order != null && !TextUtils.isEmpty(order.getReturnCode())) {
                errorCode = order.getReturnCode();
                errorMessage = order.getReturnMessage();
            }
            showError();
        }
    }

    @Override
    public void onError(int requestType, Throwable error, Object body) {
        if (activity.isFinishing()) {
            return;
        }
        // errorCode keeps its value, QUERY_FAILED unless a reply set it; only the message depends
        // on the network state.
        errorMessage = CommonUtils.isNetworkAvailable(activity) ? "订单信息获取失败，请稍后再试" : "网络不可用，请检查网络设置";
        showError();
    }

    // A value the server left out keeps the one saved before.
    private static void keep(PrefStore prefs, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            prefs.put(key, value);
        }
    }

    private void showError() {
        CommonUtils.showDialogWithKeyListener(activity, "提示", errorMessage,
                new DialogClickListener(this), new DialogKeyListener(this));
    }

    /** The error dialog was closed (button or any key): the payment ends with the error. */
    void closeWithError(DialogInterface dialog) {
        // Dismissed before finishing, so the dialog window is not left on a finished activity.
        dialog.dismiss();
        activity.finishWithResult(errorCode, errorMessage);
    }
}
