/*
 * Adapts a bridge callback into a dialog ClickCallback that sends the string of an empty JSON
 * object on each click, and sends nothing when no callback was given.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.view.dialog.ClickCallback;

import org.json.JSONObject;

final class DialogCallbackListener implements ClickCallback{
    private final BridgeCallback callback;

    private DialogCallbackListener(BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        if (callback != null) {
            callback.onResponse(new JSONObject().toString());
        }
    }

    public static ClickCallback create(BridgeCallback callback) {
        return new DialogCallbackListener(callback);
    }
}
