/*
 * Relays a dialog's dismissal to the caller's DismissCallback, so the callback runs however the
 * dialog closed. A null callback makes the listener do nothing.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {

    private final DismissCallback callback;
    private final AlertDialog dialog;

    private DismissCallbackListener(final DismissCallback callback, final AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (null != callback) {
            callback.onDismiss();
        }
    }

    public static DialogInterface.OnDismissListener create(final DismissCallback callback, final AlertDialog dialog) {
        return new DismissCallbackListener(callback, dialog);
    }
}
