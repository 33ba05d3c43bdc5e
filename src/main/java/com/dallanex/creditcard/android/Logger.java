package com.dallanex.creditcard.android;

import android.util.Log;

/**
 * The module's debug log.
 */
public final class Logger {
    private static final String TAG = "Dallanex";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        // Unlike DebugLog, an empty tag is passed on as it is; only null falls back to "Dallanex".
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag == null ? TAG : tag, String.valueOf(message));
    }
}
