/*
 * Serves the bridge's "Logger" actions by writing the request's "message" to the Android log under
 * tag "Hybrid" at info, error or warn level. No callback is answered.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.Context;
import android.util.Log;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;

import org.json.JSONObject;

public final class LoggerPlugin implements BridgePlugin {


    Context context = null;

    public LoggerPlugin(Context mContext) {
        context = mContext;
    }

    @Override
    public String getName() {
        return "Logger";
    }

    @Override
    public boolean execute(String action, JSONObject jsonObject,BridgeCallback callback) {
        if ("info".equals(action)) {
            String s = jsonObject.optString("message");
            // optString returns an empty string for a missing key, so the empty test is what skips
            // absent messages; the action still counts as handled.
            if (s != null && !"".equals(s)) {
                Log.i("Hybrid", s);
            }
            return true;
        } else if ("error".equals(action)) {
            String s = jsonObject.optString("message");
            if (s != null && !"".equals(s)) {
                Log.e("Hybrid", s);
            }
            return true;
        } else if ("warn".equals(action)) {
            String s = jsonObject.optString("message");
            if (s != null && !"".equals(s)) {
                Log.w("Hybrid", s);
            }
            return true;
        }
        // Any other action is reported as not handled.
        return false;
    }

    @Override
    public void release() {

    }
}
