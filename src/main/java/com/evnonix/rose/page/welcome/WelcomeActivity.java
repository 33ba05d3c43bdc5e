/*
 * Welcome screen registered under the "splash" route. onCreate shows the welcome layout, hides the
 * ad layout, wires up the skip button and posts WelcomeInitTask after 200 ms. WelcomeLoadCallback
 * later either shows the ad and schedules openHome on the timer, or calls openHome at once. link,
 * timer and the views are package-private so that this package's listeners and callbacks can read
 * and write them.
 */
package com.evnonix.rose.page.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.page.home.activity.HomeActivity;

import java.util.Timer;

@Route(route = "splash")
public class WelcomeActivity extends BaseActivity {
    /**
     * The ad's target url, set by WelcomeLoadCallback and extended with the ticket parameter by
     * AdClickListener before it is opened.
     */
    String link;
    /**
     * Holds the ad countdown; openHome and AdClickListener cancel it so the pending task cannot
     * fire after the screen has been left.
     */
    Timer timer;
    ImageView startupImage;
    LinearLayout welcomeLayout;
    RelativeLayout startupLayout;
    private ImageView skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbar(ToolbarStyle.RETURN_TITLE);
        this.setCustomTitle("启动页");
        this.setContentView(R.layout.activity_welcome);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        this.startupImage = (ImageView)this.findViewById(R.id.tv_startup);
        this.welcomeLayout = (LinearLayout)this.findViewById(R.id.ll_welcome);
        this.startupLayout = (RelativeLayout)this.findViewById(R.id.ll_startup);
        this.skipButton = (ImageView)this.findViewById(R.id.iv_skip);
        this.timer = new Timer();
        this.welcomeLayout.setVisibility(View.VISIBLE);
        this.startupLayout.setVisibility(View.GONE);
        this.skipButton.setOnClickListener(SkipClickListener.create(this));
        (new Handler()).postDelayed(WelcomeInitTask.create(this), 200);
        EventLogger.logAppStart();
    }

    /**
     * Shared exit to the home screen, reached from the skip button, the ad countdown or the load
     * callback. Cancelling the timer stops a pending countdown from calling this method a second
     * time.
     */
    final void openHome() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        Intent intent = new Intent(this, HomeActivity.class);
        // When the activity was launched with a data uri, its sn and link query parameters are
        // passed on to HomeActivity, and the new-task flags clear the existing back stack. For
        // example, "?sn=7&link=x" yields extras sn "7" and link "x"; a missing parameter gives
        // null.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String sn = uri.getQueryParameter("sn");
            String link = uri.getQueryParameter("link");
            intent.putExtra("sn", sn);
            intent.putExtra("link", link);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        this.startActivity(intent);
        this.overridePendingTransition(R.anim.right_enter, R.anim.left_exit);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is ignored on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
