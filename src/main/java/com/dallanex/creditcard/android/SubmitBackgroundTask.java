package com.dallanex.creditcard.android;

/**
 * Logs the press of the pay button off the main thread.
 */
final class SubmitBackgroundTask implements Runnable {
    final SubmitClickListener listener;

    SubmitBackgroundTask(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Records the event only. Nothing here touches views, so it needs no main thread.
        Analytics.trackEvent(listener.owner.activity, PageTitles.titleFor(CardPaymentInputView.class), "submit", false);
    }
}
