package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's saved values: what the payment server hands out with an order (terminalId, the
 * newest keys and their versions) and the device id (umpuuid).
 */
public class PrefStore {
    private static final String FILE = "dallanex_pay";
    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The saved value, or null when there is none. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // commit() writes to disk before it returns, unlike apply(). A get afterwards sees the
        // value even if the process dies right after.
        prefs.edit().putString(key, value).commit();
    }
}
