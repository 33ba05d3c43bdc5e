package com.dallanex.creditcard.android;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log and environment helpers of the module's usage log (Analytics).
 */
public final class DebugLog {
    private static final String TAG = "UmpAgent";

    private DebugLog() {
    }

    /**
     * An empty or null tag falls back to "UmpAgent"; a null message is logged as the text "null".
     */
    public static void log(String tag, String message) {
        Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(message));
    }

    /** The current time as yyyy-MM-dd HH:mm:ss, the time stamp of a stored event. */
    public static String getCurrentTime() {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe; Locale.CHINA keeps
        // the output the same on any device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 1 posts each event at once; 0 keeps events in the local EventStore. This build keeps them
     * local, as there is no usage-log server.
     */
    public static int getReportPolicy(Context context) {
        return 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }
}
