/*
 * Draws dividers before, between and after the children of a LinearLayout, using the platform
 * divider, showDividers and dividerPadding attributes. Measuring reserves room for each divider by
 * writing its size into the child's margin. Drawing then paints the divider drawable into that
 * reserved margin. shouldDrawDivider decides for both steps which positions get a divider, and the
 * constructors set the divider state through setDividerDrawable.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evnonix.rose.R;

public class IcsLinearLayout extends LinearLayout {

    private Drawable dividerDrawable;
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;

    Paint dividerPaint;

    /**
     * Positions in this array are the indices read back from the TypedArray: 0 is divider, 1 is
     * showDividers and 2 is dividerPadding.
     */
    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    /**
     * No attributes are read here, so the divider stays null and no dividers are measured or
     * drawn.
     */
    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        TypedArray a = context.obtainStyledAttributes(attrs, DIVIDER_ATTRS);
        setDividerDrawable(a.getDrawable(0));
        // Missing attributes give no divider, no padding and SHOW_DIVIDER_NONE.
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        a.recycle();
    }

    /**
     * Reads the same attributes from the given style resource, with no XML attribute set.
     */
    public IcsLinearLayout(Context context, int defStyle) {
        super(context);
        initPaint();

        final TypedArray a = context.obtainStyledAttributes(null,
                DIVIDER_ATTRS, defStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        a.recycle();
    }

    private void initPaint() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(6);
        dividerPaint.setColor(getResources().getColor(R.color.a));
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Returning early on the same drawable avoids a needless layout pass. The parent class's
        // setter is not called, so only this class holds the divider.
        if (divider == dividerDrawable) {
            return;
        }
        dividerDrawable = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // Without a divider, onDraw has nothing extra to draw, so the view is marked as not
        // drawing.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child
                .getLayoutParams();
        // Margins are overwritten rather than added to. With a 2px-high divider in a vertical
        // layout, a child that gets a divider before it ends up with topMargin 2, whatever its
        // layout margin was.
        if (shouldDrawDivider(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        final int count = getChildCount();
        // Only the last child reserves room for the end divider, placed below it or to its right.
        if (index == count - 1) {
            if (shouldDrawDivider(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE) {
                        if (shouldDrawDivider(i)) {
                            final LayoutParams lp = (LayoutParams) child
                                    .getLayoutParams();
                            // The divider is drawn at the top of the margin reserved during
                            // measuring, just above the child. Position 0 is drawn edge to edge,
                            // while later positions are inset by dividerPadding.
                            final int top = child.getTop() - lp.topMargin;
                            drawHorizontalDivider(canvas, i != 0, top);
                        }
                    }
                }
                if (shouldDrawDivider(count)) {
                    // With no children, count is 0 and getChildAt(-1) returns null, so the end
                    // divider is placed against the bottom padding instead.
                    final View child = getChildAt(count - 1);
                    int top;
                    if (child == null) {
                        top = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        top = child.getBottom();
                    }
                    drawHorizontalDivider(canvas, false, top);
                }
            } else {
                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE) {
                        if (shouldDrawDivider(i)) {
                            final LayoutParams lp = (LayoutParams) child
                                    .getLayoutParams();
                            final int left = child.getLeft() - lp.leftMargin;
                            drawVerticalDivider(canvas, i != 0, left);
                        }
                    }
                }
                if (shouldDrawDivider(count)) {
                    final View child = getChildAt(count - 1);
                    int left;
                    if (child == null) {
                        left = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        left = child.getRight();
                    }
                    drawVerticalDivider(canvas, false, left);
                }
            }
        }
        super.onDraw(canvas);
    }

    private void drawHorizontalDivider(Canvas canvas, boolean needPadding, int top) {
        if (!needPadding) {
            dividerDrawable.setBounds(getPaddingLeft(), top,
                    getWidth() - getPaddingRight(), top + dividerHeight);
        } else {
            dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                    getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        }
        dividerDrawable.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, boolean needPadding, int left) {
        if (!needPadding) {
            dividerDrawable.setBounds(left, getPaddingTop(), left
                    + dividerWidth, getHeight() - getPaddingBottom());
        } else {
            dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding, left
                    + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        }
        dividerDrawable.draw(canvas);
    }

    /**
     * Position 0 follows the beginning flag and position childCount follows the end flag. Any
     * other position needs the middle flag and at least one earlier child that is not GONE. For
     * example, children A (GONE), B and C with SHOW_DIVIDER_MIDDLE give no divider before B and
     * one before C.
     */
    private boolean shouldDrawDivider(int index) {
        if (index == 0) {
            if ((showDividers & SHOW_DIVIDER_BEGINNING) != 0) {
                return true;
            } else {
                return false;
            }
        } else if (index == getChildCount()) {
            if ((showDividers & SHOW_DIVIDER_END) != 0) {
                return true;
            } else {
                return false;
            }
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
