/*
 * On code 1, closes whichever of the owner's progressDialog and dialog are non-null, on the
 * handler's thread; every other code is ignored.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
    final LoadingDialog owner;

    DismissHandler(LoadingDialog owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            if(this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
            }
            if(this.owner.dialog != null) {
                this.owner.dialog.dismiss();
            }
        default:
        }
    }
}
