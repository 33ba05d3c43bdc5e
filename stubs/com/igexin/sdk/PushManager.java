// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): not the real SDK. It talks to no
// push server: initialize makes a client id itself, keeps it, and broadcasts it to the app's Getui
// receiver as the real SDK does (extras action=10002 and clientid). Messages (action=10001 with a
// byte[] payload) reach the receiver only when a sender broadcasts them with ACTION.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    /** Action the app's Getui receiver is declared for in the manifest. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH_EVENT";
    public static final int GET_CLIENTID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = "gt-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        app.sendBroadcast(intent);
    }
}
