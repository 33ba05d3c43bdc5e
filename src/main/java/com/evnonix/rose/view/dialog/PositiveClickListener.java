/*
 * Handles the right button of a confirm dialog, closing the dialog and then running the positive
 * callback if one was supplied.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

    private final boolean dismissOnClick = true;
    private final AlertDialog dialog;
    private final ClickCallback callback;

    private PositiveClickListener(final AlertDialog dialog, final ClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {
        if (dismissOnClick) {
            dialog.dismiss();
        }

        // With a null callback, the click only closes the dialog.
        if (null != callback) {
            callback.onClick();
        }
    }

    public static View.OnClickListener create(final AlertDialog dialog, final ClickCallback callback) {
        return new PositiveClickListener(dialog, callback);
    }
}
