/*
 * Handles a tap on the startup ad image: it stops the ad countdown, appends the user's h5Ticket to
 * the ad link as a URL-encoded "ticket" query parameter when one is present, opens the resulting
 * link through Router, and finishes the welcome screen with a fade.
 */
package com.evnonix.rose.page.welcome;

import android.text.TextUtils;
import android.view.View;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AdClickListener implements View.OnClickListener {
    private final WelcomeActivity activity;

    public static View.OnClickListener create(WelcomeActivity activity) {
        return new AdClickListener(activity);
    }

    private AdClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Cancelling first keeps the scheduled countdown task from also calling openHome after
        // this screen has already moved on to the link.
        this.activity.timer.cancel();
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUserDetail().h5Ticket)) {
            try {
                // The activity's link field itself is rewritten, so ticketSeparator picks the
                // separator based on the link as it stands before the parameter is added.
                this.activity.link = this.activity.link + StringUtils.ticketSeparator(this.activity.link) + "ticket=" + URLEncoder.encode(AccountManager.getInstance().getUserDetail().h5Ticket, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Router.getInstance().open(this.activity, this.activity.link);
        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.activity.finish();
    }
}
