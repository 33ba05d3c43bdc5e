package com.dallanex.creditcard.android;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the current screen.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 1dp at density 1.5 gives 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
