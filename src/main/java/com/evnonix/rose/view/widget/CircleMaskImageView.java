/*
 * Draws both the mask and the border of a MaskImageView as the same circle, so the two differ only
 * in the Paint the caller passes in.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircleMaskImageView extends MaskImageView {

    public CircleMaskImageView(Context context) {
        super(context);
    }

    public CircleMaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void drawMask(Canvas canvas, Paint paint) {
        drawCircle(canvas, paint);
    }

    @Override
    protected final void drawBorder(Canvas canvas, Paint paint) {
       drawCircle(canvas, paint);
    }

    private final void drawCircle(Canvas canvas, Paint paint) {
        // The circle fits the smaller content side and sits at the top-left of the content area,
        // offset by padding and, when shown, by the border width. Content 200x150 with padding 10
        // and border 4 gives radius 75 centred at (89, 89).
        float diameter = getContentWidth() > getContentHeight() ? getContentHeight() : getContentWidth();

        float radius = diameter / 2;

        canvas.drawCircle(radius + getPaddingLeft() + (isShowBorder() ? getBorderWidth() : 0),
                radius + getPaddingTop() + (isShowBorder() ? getBorderWidth() : 0), radius, paint);
    }
}
