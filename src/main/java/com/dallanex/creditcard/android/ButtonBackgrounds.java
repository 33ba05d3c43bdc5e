package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of the form's buttons, drawn in code: rounded, darker while pressed.
 */
final class ButtonBackgrounds {
    final Context context;

    ButtonBackgrounds(Context context) {
        this.context = context;
    }

    /** The main (orange) button, e.g. pay. */
    Drawable primary() {
        return states(0xFFFF8400, 0xFFD96F00, 0);
    }

    /** The small light button with a grey border, e.g. get SMS code. */
    Drawable secondary() {
        return states(0xFFF7F7F7, 0xFFE0E0E0, 0xFFBBBBBB);
    }

    private Drawable states(int normal, int pressed, int border) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, shape(pressed, border));
        states.addState(new int[0], shape(normal, border));
        return states;
    }

    private GradientDrawable shape(int color, int border) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(DensityUtil.dipToPx(context, 4f));
        if (border != 0) {
            shape.setStroke(DensityUtil.dipToPx(context, 1f), border);
        }
        return shape;
    }
}
