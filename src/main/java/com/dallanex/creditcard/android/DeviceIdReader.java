package com.dallanex.creditcard.android;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own id.
 */
public final class DeviceIdReader {

    private DeviceIdReader() {
    }

    /** The IMEI, or "" when the phone has none or does not let the app read it. */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = telephony == null ? null : telephony.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
