/*
 * Adds a detach step to ViewFlipper that is guarded according to the platform API level.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that swallows the IllegalArgumentException thrown on detach and always stops flipping.
 */
public class FixedViewFlipper extends ViewFlipper {

    public FixedViewFlipper(Context context) {
        super(context);
    }

    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // From API level 7 on, an IllegalArgumentException from the parent's detach is logged and
        // dropped, and stopFlipping in finally runs whether or not one was thrown. Older levels
        // call the parent directly with no guard.
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                super.onDetachedFromWindow();
            } catch (IllegalArgumentException e) {
                Log.w("Jamendo", "Android project  issue 6191  workaround.");
            } finally {
                super.stopFlipping();
            }
        } else {
            super.onDetachedFromWindow();
        }
    }
}
