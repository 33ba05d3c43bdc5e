/*
 * Dialog click callback that answers the bridge call it was created with using a fixed "index" of
 * 1, whatever was clicked.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.view.dialog.ClickCallback;

final class IndexOneListener implements ClickCallback {
    private final BridgeCallback callback;

    @Override
    public final void onClick() {
        BridgeResponses.sendField(callback, "index", 1);
    }

    private IndexOneListener(BridgeCallback callback) {
        this.callback = callback;
    }

    public static ClickCallback create(BridgeCallback callback) {
        return new IndexOneListener(callback);
    }
}
