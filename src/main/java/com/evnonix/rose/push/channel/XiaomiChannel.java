package com.evnonix.rose.push.channel;

import android.content.Context;

import com.evnonix.rose.app.AppComponents;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Uses the Xiaomi push SDK with values from the app config.
 */
public final class XiaomiChannel extends PushChannel {

    @Override
    public final void init() {
        // The arguments come from the app config getters (Xiaomi app id and app key).
        MiPushClient.registerPush(getContext(), AppComponents.getInstance().getAppConfig().getXiaomiAppId(), AppComponents.getInstance().getAppConfig().getXiaomiAppKey());
    }

    @Override
    public final String getChannelName() {
        return CHANNEL_NAME;
    }

    /**
     * The field-free getChannelName makes the superclass constructor's prefs lookup work here.
     */
    public XiaomiChannel(Context context) {
        super(context);
    }

    public final static String CHANNEL_NAME = "xiaomi";

}
