/*
 * Dismiss listener for view dialogs. With its callback fixed to null, a dismissal runs no further
 * code, and caller actions come only through the confirm button.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SimpleDismissListener implements DialogInterface.OnDismissListener {

    private final AlertDialog dialog;
    private final DismissCallback callback = null;

    private SimpleDismissListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (null != callback) {
            callback.onDismiss();
        }
    }

    public static DialogInterface.OnDismissListener create(final AlertDialog dialog) {
        return new SimpleDismissListener(dialog);
    }
}
