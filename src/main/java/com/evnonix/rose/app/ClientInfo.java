package com.evnonix.rose.app;

import android.os.Build;

import com.evnonix.rose.utils.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes this client (app version, system, device) for request headers.
 */
public final class ClientInfo {
    public static String imei = "";

    private ClientInfo() {
    }

    public static String toJson() {
        // LinkedHashMap keeps the keys in insertion order in the JSON.
        Map<String, Object> info = new LinkedHashMap<>();
        // Reads the DeviceInfo statics, so call this after DeviceInfo.init. Before that the values
        // are empty and screen reads "0x0".
        info.put("version", DeviceInfo.versionName);
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("vendor", Build.MANUFACTURER);
        info.put("did", DeviceInfo.deviceUuid);
        info.put("screen", DeviceInfo.screenWidth + "x" + DeviceInfo.screenHeight);
        return JsonUtils.gson.toJson(info);
    }
}
