/*
 * Passes its stored Context and JSONObject to Analytics.sendJson when run, letting the send happen
 * on whichever thread executes it.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

import org.json.JSONObject;

final class JsonSendRunnable implements Runnable {
    final Context context;
    final JSONObject json;

    JsonSendRunnable(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    public final void run() {
        Analytics.sendJson(this.context, this.json);
    }
}
