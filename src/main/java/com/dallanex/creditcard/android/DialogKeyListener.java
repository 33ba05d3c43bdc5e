/*
 * Key listener for the payment dialog that passes the dialog to LoadingPage.closeWithError on any
 * key event.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 支付自定义Dialog按键监听器
 * 
 *
 */
final class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {
    final LoadingPage owner;
    
    DialogKeyListener(LoadingPage loadingpage){
    	owner = loadingpage;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        owner.closeWithError(dialog);
        // Returning true consumes every key event, both key-down and key-up, so each one calls
        // closeWithError.
        return true;
    }
}
