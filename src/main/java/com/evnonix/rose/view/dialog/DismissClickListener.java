/*
 * Button listener for the one-button alert: it always dismisses the dialog, then runs the callback
 * if one was given.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final ClickCallback callback;

    private DismissClickListener(final AlertDialog dialog, final ClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View v) {
        // Dismissing first means the dialog's dismiss listener fires on every click, even with no
        // click callback.
        dialog.dismiss();

        if (null != callback) {
            callback.onClick();
        }
    }

    public static View.OnClickListener create(final AlertDialog dialog, final ClickCallback callback) {
        return new DismissClickListener(dialog, callback);
    }
}
