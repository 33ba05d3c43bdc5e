package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * The countdown of the "get SMS code" button: after a code was sent the button is disabled and
 * shows the seconds left (CountdownRunnable, CountdownHandler) until it may be pressed again. One
 * countdown for the whole process, so a rebuilt form shows the running count.
 */
final class SmsCountdown {
    private static SmsCountdown instance;

    /**
     * Seconds before another code may be asked for.
     */
    int countdownSeconds = 60;
    /**
     * volatile, as both the main thread and the countdown thread use it.
     */
    volatile boolean counting = false;
    Thread countdownThread;
    final Handler countdownHandler;
    int remainingSeconds;
    /**
     * A single slot: binding a new form's button replaces the old one rather than adding to it.
     */
    Button[] buttons = new Button[1];

    private SmsCountdown() {
        countdownHandler = new CountdownHandler(this);
    }

    /**
     * synchronized, so two first callers still share one instance.
     */
    static synchronized SmsCountdown getInstance() {
        if (instance == null) {
            instance = new SmsCountdown();
        }
        return instance;
    }

    /** The button the countdown shows on, replacing the one of an earlier form. */
    void bind(Button button) {
        buttons[0] = button;
        if (counting) {
            // A form rebuilt mid-count shows the seconds left at once, instead of waiting for the
            // next tick.
            button.setEnabled(false);
            button.setText(String.valueOf(remainingSeconds));
        }
    }

    void start() {
        // A press while counting neither restarts the count nor starts a second thread.
        if (counting) {
            return;
        }
        for (Button button : buttons) {
            if (button != null) {
                button.setEnabled(false);
            }
        }
        counting = true;
        countdownThread = new Thread(new CountdownRunnable(this));
        countdownThread.start();
    }
}
