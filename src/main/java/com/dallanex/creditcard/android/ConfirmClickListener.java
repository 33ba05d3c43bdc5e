package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/**
 * The confirm button of a message dialog closes it.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
