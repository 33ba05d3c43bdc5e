/*
 * Click callback that first logs an analytics event built from the hosting BaseActivity and then
 * dials the captured phone number, combining what LogClickAction and DialAction each do.
 */
package com.evnonix.rose.utils;

import android.content.Context;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.view.dialog.ClickCallback;

final class LoggedDialAction implements ClickCallback {
    private final Context context;
    private final String phone;

    private LoggedDialAction(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    public static ClickCallback create(Context context, String phone) {
        return new LoggedDialAction(context, phone);
    }

    @Override
    public void onClick() {
        // The context must be a BaseActivity; otherwise the cast throws before any dialing
        // happens.
        BaseActivity activity = (BaseActivity) context;
        EventLogger.log(activity.createEvent("点击我要筹款")
                        .addParam("", "")
        );
        PhoneUtils.dial(context, phone);
    }
}
