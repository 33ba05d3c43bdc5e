/*
 * Applies each tick of an SMS countdown to the owner's buttons on the handler's thread, with arg1
 * as the seconds left. A nonzero value is shown as text on every non-null button; zero clears the
 * counting flag and thread reference, re-enables the buttons and restores their label.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class CountdownHandler extends Handler {
    final SmsCountdown activity;

    CountdownHandler(SmsCountdown activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        int remaining = message.arg1;
        this.activity.remainingSeconds = message.arg1;
        Button[] buttons = activity.buttons;
        int length = buttons.length;

        for(int index = 0; index < length; ++index) {
            Button button = buttons[index];
            if(button != null) {
                if(remaining == 0) {
                    // These owner fields are reset once per non-null button; repeating the same
                    // assignments is harmless.
                    activity.counting = false;
                    activity.countdownThread = null;
                    button.setEnabled(true);
                    button.setTextColor(Color.parseColor("#848584"));
                    button.setText("获取");
                    button.clearFocus();
                } else {
                    button.setText(String.valueOf(remaining));
                    button.setTextColor(Color.parseColor("#848584"));
                }
            }
        }

    }
}
