/*
 * Decides what the welcome screen does once StartupHandler reports. With a result whose showTime
 * is positive and an image that loaded, it reveals the ad layout, fades out the welcome layout
 * over 600 ms and schedules openHome after showTime seconds. In every other case it opens home at
 * once.
 */
package com.evnonix.rose.page.welcome;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.evnonix.rose.api.SysApi.StartupResult;

import java.util.TimerTask;

import android.text.TextUtils;

final class WelcomeLoadCallback implements StartupHandler.HandleCallback {
    private final WelcomeActivity activity;

    public static StartupHandler.HandleCallback create(WelcomeActivity activity) {
        return new WelcomeLoadCallback(activity);
    }

    private WelcomeLoadCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinishLoaded(StartupResult startupResult, boolean isStartupImageLoaded) {
        if (startupResult != null && startupResult.showTime > 0 && isStartupImageLoaded) {
            this.activity.startupLayout.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(600L);
            animation.setFillAfter(true);
            this.activity.welcomeLayout.setAnimation(animation);
            int showTime = 2;
            String link = "";

            if (startupResult != null) {
                showTime = startupResult.showTime;
                link = startupResult.link;
            }
            this.activity.link = link;

            // An empty link clears any click listener, so tapping the image does nothing;
            // otherwise the tap goes through AdClickListener.
            if (TextUtils.isEmpty(this.activity.link)) {
                this.activity.startupImage.setOnClickListener(null);
            } else {
                this.activity.startupImage.setOnClickListener(AdClickListener.create(this.activity));
            }

            // showTime is in seconds: a showTime of 3 schedules openHome 3000 ms later, unless a
            // skip or an ad tap cancels the timer first.
            this.activity.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.openHome();
                }
            }, showTime * 1000);
        } else {
            this.activity.openHome();
        }
    }
}
