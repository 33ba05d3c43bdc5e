package com.dallanex.creditcard.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The wait indicator of the card form. show(message) shows a progress dialog with the message, or
 * a bare spinner when the message is empty; dismiss() closes both half a second later
 * (DismissDelayRunnable, then DismissHandler on the main thread).
 */
final class LoadingDialog {
    final Context context;
    Dialog progressDialog;
    Dialog dialog;
    final Handler dismissHandler;

    LoadingDialog(Context context) {
        this.context = context;
        dismissHandler = new DismissHandler(this);
    }

    void show(String message) {
        if (TextUtils.isEmpty(message)) {
            // Each dialog is built once and reused; later calls only show it again.
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(context));
                // Not cancelable, so the back key cannot close it; only dismiss() does.
                dialog.setCancelable(false);
            }
            dialog.show();
        } else {
            // Built once like the spinner, only the message changes; the cast below relies on this
            // field holding the ProgressDialog made here.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
            }
            ((ProgressDialog) progressDialog).setMessage(message);
            progressDialog.show();
        }
    }

    void dismiss() {
        // A thread of its own so the half-second wait never blocks the caller; the dialogs are
        // closed back on the main thread.
        new Thread(new DismissDelayRunnable(this)).start();
    }
}
