/*
 * Push channel backed by the Getui SDK: init starts the SDK's PushManager, and the name "getui"
 * keys both its preferences cache and its enabled flag.
 */
package com.evnonix.rose.push.channel;

import android.content.Context;

import com.igexin.sdk.PushManager;

public final class GetuiChannel extends PushChannel {

    public GetuiChannel(Context context) {
        super(context);
    }

    @Override
    public final void init() {
        PushManager.getInstance().initialize(getContext());
    }

    @Override
    public final String getChannelName() {
        return CHANNEL_NAME;
    }

    public final static String CHANNEL_NAME = "getui";

}
