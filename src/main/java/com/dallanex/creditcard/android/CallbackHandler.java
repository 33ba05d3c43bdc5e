package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Message;

/**
 * Brings a request's messages back to the thread that created the SmsCallback.
 */
final class CallbackHandler extends Handler {
    final SmsCallback owner;

    CallbackHandler(SmsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        owner.handleMessage(message);
    }
}
