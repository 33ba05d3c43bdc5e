/*
 * Runnable that SplashscreenActivity posts 200 ms after creation. On the looper of the thread that
 * posted it, it fetches system config, flushes logged events and refreshes the user detail, in
 * that order.
 */
package com.evnonix.rose.page.welcome;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.log.EventLogger;

final class ServiceInitTask implements Runnable {
    private final SplashscreenActivity activity;

    public static Runnable create(SplashscreenActivity activity) {
        return new ServiceInitTask(activity);
    }

    private ServiceInitTask(SplashscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SysConfigStore.getInstance().fetchConfig();
        EventLogger.flush();
        AccountManager.getInstance().refreshUserDetail();
    }
}
