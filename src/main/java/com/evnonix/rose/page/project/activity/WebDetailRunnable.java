/*
 * Logs a page view for the detail screen: run puts the activity's projectSn into a property map
 * and sends it, with the page title and the route it came from, through EventLogger.logPage.
 */
package com.evnonix.rose.page.project.activity;

import com.evnonix.rose.log.EventLogger;

import java.util.HashMap;
import java.util.Map;

final class WebDetailRunnable implements Runnable {
    private final WebDetailActivity activity;

    private WebDetailRunnable(WebDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(WebDetailActivity activity) {
        return new WebDetailRunnable(activity);
    }

    @Override
    public void run() {
        Map prop = new HashMap();
        prop.put("项目ID", this.activity.projectSn);
        EventLogger.logPage(this.activity.getPageTitle(), this.activity.getRouteFrom(), prop);
    }
}
