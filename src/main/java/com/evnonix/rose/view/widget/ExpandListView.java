/*
 * Makes a ListView measure to the full height of its rows instead of a height limited by its
 * parent.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListView extends ListView {
    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a near-unbounded AT_MOST height so every item is laid out
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps the mode in its top two
        // bits. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
