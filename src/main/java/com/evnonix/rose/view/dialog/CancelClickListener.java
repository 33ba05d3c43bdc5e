/*
 * Dismisses its dialog when the cancel button is clicked. The dismiss flag is fixed to true and
 * the callback to null, so a click does nothing else.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private final boolean dismissOnClick = true;
    private final AlertDialog dialog;
    private final ClickCallback callback = null;

    private CancelClickListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (dismissOnClick) {
            dialog.dismiss();
        }

        if (null != callback) {
            callback.onClick();
        }
    }

    public static View.OnClickListener create(final AlertDialog dialog) {
        return new CancelClickListener(dialog);
    }
}
