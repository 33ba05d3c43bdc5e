/*
 * Adapts a bridge callback into a view click listener that answers the callback with an empty JSON
 * object each time the view is clicked, so one callback may be answered many times.
 */
package com.evnonix.rose.hybrid.plugin;

import android.view.View;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;

import org.json.JSONObject;

final class CallbackClickListener implements View.OnClickListener {
    private final BridgeCallback callback;

    private CallbackClickListener(BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        BridgeResponses.sendJson(callback, new JSONObject());
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static View.OnClickListener create(BridgeCallback callback) {
        return new CallbackClickListener(callback);
    }
}
