/*
 * Deferred page-view log that reads the page title and route_from from the activity when it runs,
 * not when it is posted.
 */
package com.evnonix.rose.common.activity;

import com.evnonix.rose.log.EventLogger;

final class PageLogRunnable implements Runnable {

    private final BaseActivity activity;

    private PageLogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable forActivity(BaseActivity activity) {
        return new PageLogRunnable(activity);
    }

    @Override
    public final void run() {
        EventLogger.logPage(activity.getPageTitle(), activity.getRouteFrom(), null);
    }
}
