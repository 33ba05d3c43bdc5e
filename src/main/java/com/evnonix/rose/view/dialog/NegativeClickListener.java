/*
 * Handles the left button of a confirm dialog. With the dismiss flag fixed to true, it closes the
 * dialog, then runs the negative callback when that is not null.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

    private final boolean dismissOnClick = true;
    private final AlertDialog dialog;
    private final ClickCallback callback;

    private NegativeClickListener(final AlertDialog dialog, final ClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {
        // Dismissal comes before the callback, so the callback runs with the dialog already
        // closing.
        if (dismissOnClick) {
            dialog.dismiss();
        }

        if (null != callback) {
            callback.onClick();
        }
    }

    public static View.OnClickListener create(final AlertDialog dialog, final ClickCallback callback) {
        return new NegativeClickListener(dialog, callback);
    }
}
