package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Message;

/**
 * Brings a request's messages back to the thread that created the AsyncResponseHandler.
 */
final class CallbackHandler extends Handler {
    final AsyncResponseHandler owner;

    CallbackHandler(AsyncResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        owner.handleMessage(message);
    }
}
