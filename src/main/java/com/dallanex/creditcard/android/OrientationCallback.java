/*
 * Handles a page view being shown in DallanexActivity. For a view, it passes the current screen
 * orientation to the BaseFormLayout when the two differ, ends analytics timing for the page
 * manager's current view and starts timing for the shown view. A null view goes to the activity's
 * empty-page handler instead.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class OrientationCallback implements ViewCallback {
    final DallanexActivity activity;

    OrientationCallback(DallanexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onViewShown(View view) {
        if (view != null) {
            int orientation = this.activity.getResources().getConfiguration().orientation;
            // Each non-null view must be a BaseFormLayout, or the cast throws ClassCastException.
            if (orientation != ((BaseFormLayout) view).getScreenOrientation())
                ((BaseFormLayout) view).onOrientationChanged(orientation);
            Analytics.onPageEnd(activity, PageTitles
                    .titleFor(activity.pageManager.getCurrentView().getClass()));
        } else {
            activity.handleEmptyPage();
        }
        if (view != null)
            Analytics.onPageStart(activity, PageTitles.titleFor(view.getClass()));
    }
}
