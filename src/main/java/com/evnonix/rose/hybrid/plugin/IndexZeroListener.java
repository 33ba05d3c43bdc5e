/*
 * Dialog ClickCallback that answers the bridge callback with an index field set to 0 on each
 * click; UiPlugin attaches it to the first button of a two-button confirm dialog.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.view.dialog.ClickCallback;

final class IndexZeroListener implements ClickCallback {
    private final BridgeCallback callback;

    private IndexZeroListener(BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        BridgeResponses.sendField(callback, "index", 0);
    }

    public static ClickCallback create(BridgeCallback callback) {
        return new IndexZeroListener(callback);
    }
}
