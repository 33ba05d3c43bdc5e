/*
 * Cancel listener for the loading dialog. When the dialog is cancelled it clears the activity's
 * reference, so a later dismissLoading does not act on a dialog that is already closed.
 */
package com.evnonix.rose.common.activity;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
    private final BaseActivity activity;

    private LoadingCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnCancelListener forActivity(BaseActivity activity) {
        return new LoadingCancelListener(activity);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.loadingDialog = null;
    }
}
