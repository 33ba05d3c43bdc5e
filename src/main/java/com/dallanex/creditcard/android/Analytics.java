package com.dallanex.creditcard.android;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's usage log ("UmpAgent"): pages shown and user actions. Each call is handed to an
 * EventPostRunnable; as DebugLog's report policy keeps events local, they end in the EventStore and
 * nothing is sent anywhere.
 */
public final class Analytics {
    static Analytics instance;
    /** The log's worker thread handler; null until a worker is started (none is in this build). */
    static Handler handler;
    static boolean uploading = false;

    private Analytics() {
    }

    private static void record(Context context, String page, String type, String code, boolean sync) {
        if (instance == null) {
            instance = new Analytics();
        }
        new EventPostRunnable(instance, context, page, type, code, null, sync, "", page, "").run();
    }

    public static void onPageStart(Context context, String page) {
        record(context, page, "pageStart", "", false);
    }

    public static void onPageEnd(Context context, String page) {
        record(context, page, "pageEnd", "", false);
    }

    public static void onEvent(Context context, String page, String event, String data, boolean sync) {
        record(context, page, event, data, sync);
    }

    public static void track(Context context, String page, String event, String data, boolean sync) {
        record(context, page, event, data, sync);
    }

    public static void track(Context context, String page, String event, boolean sync) {
        record(context, page, event, "", sync);
    }

    public static void trackEvent(Context context, String page, String event, String data, boolean sync) {
        record(context, page, event, data, sync);
    }

    public static void trackEvent(Context context, String page, String event, boolean sync) {
        record(context, page, event, "", sync);
    }

    public static void trackEventWithData(Context context, String page, String event, String data, boolean sync) {
        record(context, page, event, data, sync);
    }

    public static void trackInput(Context context, String page, String field, boolean sync) {
        record(context, page, "input", field, sync);
    }

    public static void trackAction(Context context, String page, String action, String data, boolean sync) {
        record(context, page, action, data, sync);
    }

    public static void trackPage(Context context, String page, String data, boolean sync) {
        record(context, page, "page", data, sync);
    }

    static JSONObject buildEventJson(Context context, String eventId, String eventType, int count,
            String eventCode, HashMap extras) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appKey", context.getPackageName());
        json.put("time", DebugLog.getCurrentTime());
        json.put("eventId", eventId);
        json.put("eventType", eventType);
        json.put("count", count);
        json.put("eventCode", eventCode);
        if (extras != null) {
            for (Object entry : extras.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return json;
    }

    static void cacheEvent(String key, JSONObject json, Context context) {
        EventStore.getInstance(context).saveJson(key, json);
    }

    static void save(String key, JSONObject json, Context context) {
        EventStore.getInstance(context).saveJson(key, json);
    }

    static void saveEvent(String funCode, String tag, String eventType, String eventId, String time, String path) {
        EventStore.getInstance(null).saveEvent(funCode, tag, eventType, eventId, time, path);
    }

    /** Page records are kept like events while reports stay local. */
    static void sendJson(Context context, JSONObject json) {
        save("pageInfo", json, context);
    }

    /** Nothing waits to be sent while reports stay local, so there is nothing to flush. */
    static void flush() {
        uploading = false;
    }
}
