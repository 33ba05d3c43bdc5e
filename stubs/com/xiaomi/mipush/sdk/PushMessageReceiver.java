// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.PushMessageReceiver): not the real SDK.
// Hands the broadcasts of the MiPushClient stand-in to the callbacks an app overrides: a command
// result (with the registration result for "register"), or a message, which is a pass-through
// message, an arrived notification or a clicked notification.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_MESSAGE = "mipush_message";
    /** With EXTRA_MESSAGE: one of the MESSAGE_* kinds; pass-through when absent. */
    public static final String EXTRA_MESSAGE_KIND = "mipush_message_kind";
    public static final int MESSAGE_PASS_THROUGH = 0;
    public static final int MESSAGE_ARRIVED = 1;
    public static final int MESSAGE_CLICKED = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (command != null) {
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            switch (intent.getIntExtra(EXTRA_MESSAGE_KIND, MESSAGE_PASS_THROUGH)) {
                case MESSAGE_ARRIVED:
                    onNotificationMessageArrived(context, message);
                    break;
                case MESSAGE_CLICKED:
                    onNotificationMessageClicked(context, message);
                    break;
                default:
                    onReceivePassThroughMessage(context, message);
                    break;
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
