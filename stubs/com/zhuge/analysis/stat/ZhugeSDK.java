// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat.ZhugeSDK): not the real SDK. It
// offers only the members the app calls and sends nothing anywhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String channel) {
    }

    public void track(Context context, String eventName, HashMap<String, Object> properties) {
    }

    public void flush(Context context) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }
}
