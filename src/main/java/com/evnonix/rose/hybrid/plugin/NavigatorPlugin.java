/*
 * Serves the bridge's "Navigator" actions by handing URLs to the app Router, and relays results
 * from opened pages back into the web view. openUrlForResult appends the page's request code to
 * the URL as a query parameter. onActivityResult takes any successful result whose code is below
 * 10000, wraps the returned JSON together with that code, and sends it as fireRequestDataResult,
 * the same message ImagePlugin sends after a pick.
 */
package com.evnonix.rose.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evnonix.rose.app.Router;
import com.evnonix.rose.hybrid.activity.ActivityCallbacks;
import com.evnonix.rose.hybrid.activity.ActivityCallbacksDefaults;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigatorPlugin implements BridgePlugin, ActivityCallbacks {

    /**
     * Passed to every Router call as the context to open pages from.
     */
    public Context context = null;

    public NavigatorPlugin(Context mContext) {
        context = mContext;
    }

    @Override
    public String getName() {
        return "Navigator";
    }

    @Override
    public boolean execute(final String action, JSONObject jsonObject, BridgeCallback callback) {
        if ("openUrl".equals(action)) {
            String url = jsonObject.optString("url");
            // No reply is sent; the Router alone decides how the URL is opened.
            Router.getInstance().open(context, url);
        } else if ("checkCanOpenUrl".equals(action)) {
            // Without a callback there is no one to answer, so the check is skipped.
            if (callback != null) {
                String url = jsonObject.optString("url");
                boolean canOpen = Router.getInstance().canHandle(url);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("result", canOpen);
                JSONObject response = new JSONObject(hashMap);
                // The reply is the JSON text of a single "result" flag, e.g. {"result":true}.
                callback.onResponse(response.toString());
            }
        } else if ("openUrlForResult".equals(action)) {
            int requestCode = jsonObject.optInt("requestCode");
            String url = jsonObject.optString("url");
            // Uses "&" when the URL already has a query, e.g. "page?id=5" with code 7 becomes
            // "page?id=5&requestCode=7", while "page" becomes "page?requestCode=7"; a missing
            // requestCode appends 0.
            if (url.contains("?")) url += "&requestCode=" + requestCode;
            else url += "?requestCode=" + requestCode;
            Router.getInstance().openForResult(context, url);
        } else if ("closePagesMatchUrl".equals(action)) {
            return true;
        } else return false;
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean onActivityResult(BridgeWebView view, int requestCode, int resultCode, Intent data) {
        // Codes of 10000 and above are left to other handlers, such as ImagePlugin's 10001 and
        // 10002.
        if (resultCode == Activity.RESULT_OK && requestCode < 10000) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The "result" extra must be JSON object text; if it fails to parse, the exception
                // is caught and nothing is sent. A missing extra still sends the request code
                // alone.
                String result = data != null ? data.getStringExtra("result") : null;
                Log.e("xxxx", "requestCode:" + requestCode + ",result:" + result);
                if (result != null) {
                    jsonObject.put("result", new JSONObject(result));
                }
                jsonObject.put("requestCode", requestCode);
                view.sendMessage("fireRequestDataResult", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause(BridgeWebView view) {
        ActivityCallbacksDefaults.onPause(this, view);
    }

    @Override
    public void onSaveInstanceState(BridgeWebView view, Bundle bundle) {
        ActivityCallbacksDefaults.onSaveInstanceState(this, view, bundle);
    }

    @Override
    public void onResume(BridgeWebView view) {
        ActivityCallbacksDefaults.onResume(this, view);
    }

    @Override
    public void onRestoreInstanceState(BridgeWebView view, Bundle bundle) {
        ActivityCallbacksDefaults.onRestoreInstanceState(this, view, bundle);
    }

    @Override
    public boolean onBackKeyDown(BridgeWebView view) {
        return ActivityCallbacksDefaults.onBackKeyDown(this, view);
    }

}
