/*
 * Click callback that dials a fixed phone number through PhoneUtils.dial; the context and number
 * are captured at creation and used only when the callback fires.
 */
package com.evnonix.rose.utils;

import android.content.Context;

import com.evnonix.rose.view.dialog.ClickCallback;

final class DialAction implements ClickCallback {
    private final Context context;
    private final String phone;

    private DialAction(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    public static ClickCallback create(Context context, String phone) {
        return new DialAction(context, phone);
    }

    @Override
    public void onClick() {
        PhoneUtils.dial(context, phone);
    }
}
