/*
 * Background loop that sends one message per second to the owner's countdownHandler, from
 * countdownSeconds down to 0 inclusive (3 gives 3, 2, 1, 0), stopping early once owner.counting
 * turns false.
 */
package com.dallanex.creditcard.android;

import android.os.Message;

final class CountdownRunnable implements Runnable {
    final SmsCountdown owner;

    CountdownRunnable(SmsCountdown owner) {
        this.owner = owner;
    }

    public final void run() {
        int count = owner.countdownSeconds;

        while(count >= 0 && owner.counting) {
            Message msg = owner.countdownHandler.obtainMessage();
            msg.arg1 = count--;
            owner.countdownHandler.sendMessage(msg);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
