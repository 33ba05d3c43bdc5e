/*
 * Shows confirmation dialogs for phone numbers and places the call when confirmed. The plain
 * dialog pairs a dialing callback with a no-op one. The titled variant logs an analytics event
 * from both buttons and dials only from the LoggedDialAction. callService uses the hotline string
 * from system configuration as the number.
 */
package com.evnonix.rose.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.view.dialog.AlertDialogs;
import com.evnonix.rose.view.dialog.ClickCallback;

public final class PhoneUtils {

    public static void callService(final Context context) {
        String hotlines = SysConfigStore.getInstance().getHotlines();
        showCallDialog(context, hotlines);
    }

    public static void showCallDialog(final Context context, final String phone) {
        ClickCallback okCb = DialAction.create(context, phone);
        AlertDialogs.showConfirmDialog(context, "", phone, "", "", okCb, NoopAction.getInstance());
    }

    public static void showCallDialogWithTitle(final Context context, String title, final String phone) {
        ClickCallback okCb = LoggedDialAction.create(context, phone);
        AlertDialogs.showConfirmDialog(context, title, phone, "", "", okCb, LogClickAction.create(context));
    }

    public static void dial(Context context, String phone) {
        // ACTION_CALL starts the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + phone));
        context.startActivity(intent);
    }
}
