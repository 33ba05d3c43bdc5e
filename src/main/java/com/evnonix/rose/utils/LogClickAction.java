/*
 * Click callback that records an analytics event through EventLogger and does nothing else.
 */
package com.evnonix.rose.utils;

import android.content.Context;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.view.dialog.ClickCallback;

final class LogClickAction implements ClickCallback {
    private final Context context;

    private LogClickAction(Context context) {
        this.context = context;
    }

    public static ClickCallback create(Context context) {
        return new LogClickAction(context);
    }

    @Override
    public void onClick() {
        // The context must be a BaseActivity, since the event is built from it; any other context
        // type throws ClassCastException when the callback fires.
        BaseActivity activity = (BaseActivity) context;
        EventLogger.log(activity.createEvent("点击我要筹款")
                        .addParam("", "")
        );
    }

}
