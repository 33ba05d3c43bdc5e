package com.evnonix.rose.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsUtils {

    /**
     * Writes the edits in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        // apply returns at once. The in-memory values change now, and the disk write happens
        // later.
        editor.apply();
    }

    /**
     * The contact upload records that ContactManager keeps as JSON in the default preferences;
     * null when none were saved.
     */
    public static String getContactUploadRecords(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("import_contact_user_id", null);
    }
}
