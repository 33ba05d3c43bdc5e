/*
 * Opens a push message's target through the app Router; a message with a null target is ignored.
 */
package com.evnonix.rose.push;

import android.content.Context;

import com.evnonix.rose.app.Router;

public final class PushNavigator {

    public static void openTarget(Context ctx, Message msg) {
        if (msg.target != null) Router.getInstance().open(ctx, msg.target);
    }

}
