/*
 * Waits half a second off the UI thread, then sends code 1 to the owner's dismissHandler; an
 * interrupt skips the send.
 */
package com.dallanex.creditcard.android;

final class DismissDelayRunnable implements Runnable {
    final LoadingDialog owner;

    DismissDelayRunnable(LoadingDialog owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(500L);
            this.owner.dismissHandler.sendEmptyMessage(1);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

    }
}
