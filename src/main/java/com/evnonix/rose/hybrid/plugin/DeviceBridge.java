/*
 * Bridge plugin named "Device" that serves three page actions. "dial" places a phone call or shows
 * a confirmation first, "vibrate" runs the vibrator, and "setup" answers with device, OS and
 * screen details. Any other action returns false.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.utils.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceBridge implements BridgePlugin {
    public Context context = null;

    public DeviceBridge(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return "Device";
    }

    @Override
    public final void release() {
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean execute(String action, JSONObject params, BridgeCallback callback) {
        boolean isThisAction = true;
        if ("dial".equals(action)) {
            String phoneNumber = params.optString("number");
            // optBoolean yields false when "confirm" is missing, so by default the number is
            // dialed without a dialog.
            boolean confirm = params.optBoolean("confirm");
            if (confirm) {
                PhoneUtils.showCallDialog(context, phoneNumber);
            } else {
                PhoneUtils.dial(context, phoneNumber);
            }
        } else if ("vibrate".equals(action)) {
            // Vibrates for 1000 ms when the page gives no "milliseconds" value.
            int milliseconds = params.optInt("milliseconds", 1000);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        } else if ("setup".equals(action)) {
            // The reply holds top-level identifiers plus nested "os" and "screen" objects. On a
            // JSONException, whatever fields were put so far are still sent.
            JSONObject result = new JSONObject();
            try {
                result.put("platform", "android");
                result.put("imei", DeviceInfo.imei);
                result.put("did", DeviceInfo.deviceUuid);
                result.put("imsi", DeviceInfo.imsi);
                result.put("model", Build.MODEL);
                result.put("vendor", Build.MANUFACTURER);

                JSONObject osObject = new JSONObject();
                // The nested object is attached before it is filled; JSONObject keeps the
                // reference, so the later puts still show up in the reply.
                result.put("os", osObject);
                osObject.put("language", context.getResources().getConfiguration().locale.getLanguage());
                osObject.put("version", Build.VERSION.RELEASE);
                osObject.put("vendor", Build.BRAND);

                JSONObject screenObject = new JSONObject();
                result.put("screen", screenObject);
                screenObject.put("resolutionWidth", DeviceInfo.screenWidth);
                screenObject.put("resolutionHeight", DeviceInfo.screenHeight);
                screenObject.put("scale", DeviceInfo.density);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BridgeResponses.sendJson(callback, result);
        } else {
            isThisAction = false;
        }
        return isThisAction;
    }
}
