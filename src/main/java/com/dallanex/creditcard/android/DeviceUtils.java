package com.dallanex.creditcard.android;

import android.content.Context;

import java.util.UUID;

/**
 * Request ids.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A new id for each request (rpid), 32 hex characters. The server sends it back in its reply. */
    public static String getRpid(Context context) {
        // A random UUID has 36 characters; without its four dashes, 32.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
