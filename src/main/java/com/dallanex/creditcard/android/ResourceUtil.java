package com.dallanex.creditcard.android;

import android.content.Context;
import android.text.TextUtils;

/**
 * Finds the module's pictures by name, as it ships no R class of its own.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /** The id of the drawable with this name, or 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        // Null or empty names give 0 without a lookup. getIdentifier also gives 0 when nothing
        // matches.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
