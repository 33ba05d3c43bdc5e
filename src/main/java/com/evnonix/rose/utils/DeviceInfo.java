package com.evnonix.rose.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnonix.rose.TTYCApplication;

/**
 * WeChat app id, market channel and network type.
 */
public final class DeviceInfo {
    /**
     * App id registered with WeChat (the WeChat stand-in accepts any id).
     */
    public static final String WX_APP_ID = "wxrose0000000000";

    private static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }

    /**
     * "wifi", "mobile", or "none" without a connection.
     */
    public static String getNetType() {
        ConnectivityManager cm = (ConnectivityManager) TTYCApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is reported but not connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
