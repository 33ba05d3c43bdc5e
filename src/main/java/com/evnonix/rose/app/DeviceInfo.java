package com.evnonix.rose.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evnonix.rose.utils.MagicIdStore;

import java.util.UUID;

/**
 * Facts about this install and device, filled once at app start.
 */
public final class DeviceInfo {
    public static String versionName = "";
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;
    public static String imei = "";
    public static String imsi = "";
    /**
     * Kept across reinstalls through MagicIdStore; made once when none is stored.
     */
    public static String deviceUuid = "";

    private DeviceInfo() {
    }

    public static void init(Context context) {
        try {
            // If the lookup fails, versionName keeps its earlier value, which is "" before the
            // first init.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Pixels per dp, for example 2.0 on a 320 dpi screen.
        density = metrics.density;
        // Reading the ids needs READ_PHONE_STATE, which newer systems no longer grant to apps.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getDeviceId throws, imsi is not read. Both ids keep their earlier values.
            imei = telephonyManager.getDeviceId();
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception ignored) {
        }
        // Only the first run with nothing stored makes a new id, and later runs reuse the stored
        // one.
        String storedId = MagicIdStore.getStoredId();
        if (storedId == null) {
            storedId = UUID.randomUUID().toString();
            MagicIdStore.saveId(storedId);
        }
        deviceUuid = storedId;
    }
}
