package com.evnonix.rose.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one Gson instance, plus a JSONObject put that swallows JSONException.
 */
public final class JsonUtils {
    public static final Gson gson = new Gson();

    /**
     * On JSONException, for example a NaN or infinite number, the trace is printed and the key is
     * left as it was.
     */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
