/*
 * Button listener for the payment dialog that passes the dialog to LoadingPage.closeWithError,
 * whichever button is pressed.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

/**
 * 支付自定义Dialog按钮监听器
 * 
 *
 */
final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	final LoadingPage owner;
	
	DialogClickListener(LoadingPage loadingPage){
		owner = loadingPage;
	}

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        owner.closeWithError(dialog);
    }
}
