package com.evnonix.rose.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evnonix.rose.R;
import com.evnonix.rose.view.widget.ProgressDialogView;

/**
 * Translucent dialog showing a ProgressDialogView: the spinner runs while it is shown, with the
 * message above it when there is one.
 */
public class LoadingDialog extends Dialog {
    private final ProgressDialogView progressView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        progressView = new ProgressDialogView(context);
        setContentView(progressView);
        // Back cancels only when show is given cancelable true; touches outside never cancel.
        setCanceledOnTouchOutside(false);
    }

    public void show(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        progressView.setText(message);
        progressView.setTextVisible(!TextUtils.isEmpty(message));
        setCancelable(cancelable);
        // Replaces the listener from any earlier show; null removes it.
        setOnCancelListener(cancelListener);
        show();
        progressView.startLoading();
    }

    @Override
    public void dismiss() {
        // Cancel also ends here, so the spinner stops on every way the dialog closes.
        progressView.stopLoading();
        super.dismiss();
    }
}
