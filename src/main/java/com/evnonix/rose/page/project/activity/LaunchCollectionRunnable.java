/*
 * Wraps LaunchCollectionActivity.placeContent in a Runnable so it can be posted or scheduled; the
 * activity stays referenced until the runnable is dropped.
 */
package com.evnonix.rose.page.project.activity;

final class LaunchCollectionRunnable implements Runnable {
    private final LaunchCollectionActivity activity;

    private LaunchCollectionRunnable(LaunchCollectionActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(LaunchCollectionActivity activity) {
        return new LaunchCollectionRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.placeContent();
    }
}
