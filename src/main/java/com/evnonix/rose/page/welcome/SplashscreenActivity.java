/*
 * Splash screen that shows a fixed layout and schedules two tasks from onCreate: ServiceInitTask
 * after 200 ms, and HomeRedirectTask after 3000 ms, which opens HomeActivity and finishes the
 * splash. Both delays are counted from onCreate, so the redirect does not wait on any result of
 * the init task.
 */
package com.evnonix.rose.page.welcome;

import android.os.Bundle;
import android.os.Handler;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.page.home.activity.HomeActivity;

import java.lang.ref.WeakReference;

public class SplashscreenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        setCustomTitle("起始页");

        new Handler().postDelayed(ServiceInitTask.create(this), 200);
        new Handler().postDelayed(new HomeRedirectTask(this), 3000);
    }

    private static final class HomeRedirectTask implements Runnable {
        /**
         * The weak reference lets the activity be collected if it is destroyed before the 3000 ms
         * delay ends; run then finds null and does nothing.
         */
        private final WeakReference<SplashscreenActivity> activityRef;

        protected HomeRedirectTask(SplashscreenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void run() {
            SplashscreenActivity activity = this.activityRef.get();
            if (activity != null) {
                HomeActivity.start(activity);
                activity.finish();
            }
        }
    }
}
