package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A background made of two of the module's pictures, named: one while pressed or focused, the
 * other otherwise. A missing picture leaves that state without one.
 */
final class PressStateDrawable {
    final Context context;
    final String normalName;
    final String pressedName;

    PressStateDrawable(Context context, String normalName, String pressedName) {
        this.context = context;
        this.normalName = normalName;
        this.pressedName = pressedName;
    }

    Drawable build() {
        StateListDrawable states = new StateListDrawable();
        int pressed = ResourceUtil.getDrawableId(context, pressedName);
        int normal = ResourceUtil.getDrawableId(context, normalName);
        // A 0 id means no picture by that name, so pressed and focused get no entry.
        if (pressed != 0) {
            states.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressed));
            states.addState(new int[] { android.R.attr.state_focused }, context.getResources().getDrawable(pressed));
        }
        if (normal != 0) {
            // The empty state set matches every state. StateListDrawable picks the first matching
            // entry, so this must stay last, or it would hide pressed and focused.
            states.addState(new int[0], context.getResources().getDrawable(normal));
        }
        return states;
    }
}
