/*
 * Click listener for the welcome screen's skip button. A tap goes straight to
 * WelcomeActivity.openHome, which cancels the ad timer, starts HomeActivity and finishes the
 * screen.
 */
package com.evnonix.rose.page.welcome;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    public static View.OnClickListener create(WelcomeActivity activity) {
        return new SkipClickListener(activity);
    }

    private SkipClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.openHome();
    }
}
