/*
 * Dismiss listener attached to confirm dialogs. Its callback is fixed to null, so dismissal
 * triggers nothing, and the button listeners carry all caller actions.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    private final AlertDialog dialog;
    private final DismissCallback callback = null;

    private ConfirmDismissListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (null != callback) {
            callback.onDismiss();
        }
    }

    public static DialogInterface.OnDismissListener create(final AlertDialog dialog) {
        return new ConfirmDismissListener(dialog);
    }
}
