package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The background of the pay button once the form is complete (the main button background).
 */
final class EnabledButtonDrawable {
    final Context context;

    EnabledButtonDrawable(Context context) {
        this.context = context;
    }

    /**
     * Each call goes through a new ButtonBackgrounds over the stored context and returns its
     * primary background.
     */
    Drawable build() {
        return new ButtonBackgrounds(context).primary();
    }
}
