/*
 * Turns an Android dialog click into a bridge reply, sending the clicked button or item index back
 * to the page as the "index" field.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.DialogInterface;

import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;

final class DialogIndexListener implements DialogInterface.OnClickListener {
    private final BridgeCallback callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BridgeResponses.sendField(callback, "index", which);
    }

    private DialogIndexListener(BridgeCallback callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(BridgeCallback callback) {
        return new DialogIndexListener(callback);
    }
}
