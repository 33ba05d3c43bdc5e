package com.evnonix.rose.utils;

/**
 * Counts the started activities; the app is in the foreground while the count is above zero.
 */
public final class ForegroundTracker {
    private static final ForegroundTracker INSTANCE = new ForegroundTracker();
    private int startedActivities = 0;

    private ForegroundTracker() {
    }

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public void onActivityStart() {
        startedActivities++;
    }

    public void onActivityStop() {
        // The count never drops below zero, so a stop without a matching start leaves it at 0.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }
}
