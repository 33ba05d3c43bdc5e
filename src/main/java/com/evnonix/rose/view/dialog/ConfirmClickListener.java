/*
 * Handles the confirm button of a view dialog: it dismisses the dialog first and then runs the
 * optional callback, so the callback runs with the dialog already asked to close.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private final boolean dismissOnClick = true;
    private final AlertDialog dialog;
    private final ClickCallback callback;

    private ConfirmClickListener(final AlertDialog dialog, final ClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {
        if (dismissOnClick) {
            dialog.dismiss();
        }

        // A null callback leaves the click as a plain dismiss.
        if (null != callback) {
            callback.onClick();
        }
    }

    public static View.OnClickListener create(final AlertDialog dialog, final ClickCallback callback) {
        return new ConfirmClickListener(dialog, callback);
    }
}
