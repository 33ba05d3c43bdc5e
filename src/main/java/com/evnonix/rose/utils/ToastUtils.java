/*
 * Shows a short toast centered on screen and raised 200 pixels above the center.
 */
package com.evnonix.rose.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {

    public static void showToast(Context context, String text) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
    }
}
