/*
 * Helpers that turn a handler's outcome into a JSON text reply; each one does nothing when the
 * callback is null.
 */
package com.evnonix.rose.hybrid.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;

public final class BridgeResponses {

    public static void sendError(BridgeCallback callback, int code, String message) {
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            // Produces {"code":…,"message":…}, for example {"code":404,"message":"not found"}.
            map.put("code", code);
            map.put("message", message);
            callback.onResponse(new JSONObject(map).toString());
        }
    }

    public static void sendJson(BridgeCallback callback, JSONObject obj) {
        if (callback != null) {
            callback.onResponse(obj.toString());
        }
    }

    public static void sendResult(BridgeCallback callback, Object result) {
        if (callback != null) {
            JSONObject obj = new JSONObject();
            try {
                // JSONObject.put drops the key for a null result, so the reply is "{}". A
                // non-finite number makes put throw, and the reply is still sent without the key.
                obj.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResponse(obj.toString());
        }
    }

    /**
     * Like sendResult but under a caller-chosen key, with the same handling of null and non-finite
     * values.
     */
    public static void sendField(BridgeCallback callback, String key, Object value) {
        if (callback != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResponse(obj.toString());
        }
    }

}
