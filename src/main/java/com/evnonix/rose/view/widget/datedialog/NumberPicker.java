package com.evnonix.rose.view.widget.datedialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker under the name the home-town picker layout uses.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this AttributeSet constructor.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
