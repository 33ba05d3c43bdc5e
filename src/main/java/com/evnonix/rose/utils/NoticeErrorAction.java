package com.evnonix.rose.utils;

import android.util.Log;

import rx.functions.Action1;

/**
 * A failed poll is only logged; the error ends the interval, so polling resumes with the next
 * startPolling.
 */
final class NoticeErrorAction implements Action1<Throwable> {
    /**
     * The action holds no state, so one instance serves every subscription.
     */
    private static final NoticeErrorAction INSTANCE = new NoticeErrorAction();

    private NoticeErrorAction() {
    }

    public static Action1<Throwable> create() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        Log.w("NoticeManager", "notice poll failed", throwable);
    }
}
