/*
 * Runnable that WelcomeActivity posts 200 ms after creation. It fetches system config, flushes
 * logged events and refreshes the user detail. It then starts a StartupHandler that loads into the
 * activity's startup image and reports to WelcomeLoadCallback.
 */
package com.evnonix.rose.page.welcome;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.log.EventLogger;

final class WelcomeInitTask implements Runnable {
    private final WelcomeActivity activity;

    public static Runnable create(WelcomeActivity activity) {
        return new WelcomeInitTask(activity);
    }

    private WelcomeInitTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SysConfigStore.getInstance().fetchConfig();
        EventLogger.flush();
        AccountManager.getInstance().refreshUserDetail();
        StartupHandler startupHandler = new StartupHandler();
        // Without this call the load callback would arrive after 2000 ms instead of 1000 ms.
        startupHandler.useShortDelay();
        startupHandler.loadStartup(this.activity.startupImage, WelcomeLoadCallback.create(this.activity));
    }
}
