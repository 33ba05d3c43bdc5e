/*
 * Draws the ImageView's drawable through a BitmapShader so that subclasses decide its outline.
 * onDraw works out a center-crop scale into shaderMatrix and builds the shader from the drawable's
 * bitmap. It hands that filled paint to drawMask and then, when a border is enabled, hands a
 * stroke paint with the configured color and width to drawBorder. Border settings come from XML
 * attributes, and the content-size helpers subtract padding and both border sides.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnonix.rose.R;

public abstract class MaskImageView extends ImageView {

    private Paint bitmapPaint;
    private Paint strokePaint;

    /**
     * Reused on each draw; setScale replaces its contents, so translations from earlier frames do
     * not pile up.
     */
    private Matrix shaderMatrix;
    /**
     * Holds the intrinsic drawable size, or the content size when the drawable reports a negative
     * one; getBitmap reads these values for non-bitmap drawables.
     */
    private int drawableWidth;
    private int drawableHeight;

    // 边框
    private boolean showBorder = false;
    /**
     * The one-argument constructor keeps these defaults; the attribute constructors replace them
     * with XML values that have the same defaults.
     */
    private int borderWidth = 10;
    private int borderColor = Color.WHITE;

    public MaskImageView(final Context context) {
        super(context);
        initPaints();
    }

    public MaskImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        readAttributes(attrs);
    }

    public MaskImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        readAttributes(attrs);
    }

    protected abstract void drawMask(Canvas canvas, Paint paint);

    protected abstract void drawBorder(Canvas canvas, Paint paint);

    /**
     * super.onDraw is never called, so the drawable appears only through what drawMask paints with
     * the shader.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        if (getDrawable() == null) {
            drawableWidth = -1;
            drawableWidth = -1;
        } else {
            drawableWidth = getDrawable().getIntrinsicWidth();
            drawableHeight = getDrawable().getIntrinsicHeight();
            // A negative intrinsic size means the drawable has no fixed size, so it fills the
            // content area instead.
            if (drawableWidth < 0) {
                drawableWidth = getContentWidth();
            }
            if (drawableHeight < 0) {
                drawableHeight = getContentHeight();
            }
        }

        if (drawableWidth >= 0 && drawableHeight >= 0) {
            float widthScale = getWidth() * 1.0f / drawableWidth;
            float heightScale = getHeight() * 1.0f / drawableHeight;
            // Center-crop: the larger scale covers the view on both axes, and the overflow on the
            // other axis is split evenly. Example: a 100x200 drawable in a 300x300 view gives
            // widthScale 3 and heightScale 1.5, so the scale is 3, the scaled height is 600, and
            // the image shifts up by (600-300)/2 = 150.
            if (widthScale > heightScale) {
                // 按比例缩放
                shaderMatrix.setScale(widthScale, widthScale);
                float offset = (drawableHeight * widthScale - getHeight()) / 2.0f;
                shaderMatrix.postTranslate(0, -offset);
            } else {
                // 按比例缩放
                shaderMatrix.setScale(heightScale, heightScale);
                float offset = (drawableWidth * heightScale - getWidth()) / 2.0f;
                shaderMatrix.postTranslate(-offset, 0);
            }
        }
        // The shader is rebuilt on each draw, so a changed drawable or size shows on the next
        // invalidate; a null shader leaves the paint without one.
        bitmapPaint.setShader(createBitmapShader(getDrawable()));
        drawMask(canvas, bitmapPaint);
        // 确保有边界时才能画边框
        if (showBorder) {
            strokePaint.setColor(borderColor);
            strokePaint.setStrokeWidth(borderWidth);
            // 设置空心
            strokePaint.setStyle(Paint.Style.STROKE);
            drawBorder(canvas, strokePaint);
        }
    }

    private BitmapShader createBitmapShader(Drawable drawable) {
        Bitmap bitmap = getBitmap(drawable);
        if (bitmap == null) {
            return null;
        }
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // The local matrix carries the center-crop from onDraw into the shader's bitmap
        // coordinates.
        bitmapShader.setLocalMatrix(shaderMatrix);
        return bitmapShader;
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Non-bitmap drawables are rasterized at the size computed in onDraw, so this relies
            // on onDraw having set drawableWidth and drawableHeight; with no area there is none.
            if (drawableWidth <= 0 || drawableHeight <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public final boolean isShowBorder() {
        return showBorder;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        shaderMatrix = new Matrix();
    }

    private void readAttributes(AttributeSet attrs) {
        // Only the attribute constructors call this; recycle must come after all reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImageView);
        showBorder = typedArray.getBoolean(R.styleable.MaskImageView_showBorder, false);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.MaskImageView_borderWidth, 10);
        borderColor = typedArray.getColor(R.styleable.MaskImageView_borderColor, Color.WHITE);
        typedArray.recycle();
    }

    protected final int getContentWidth() {
        // Example: width 200, padding 8 on each side and a 10-pixel border shown give 200 - 8 - 8
        // - 20 = 164.
        return getWidth() - getPaddingLeft() - getPaddingRight() - (showBorder ? borderWidth * 2 : 0);
    }

    protected final int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom() - (showBorder ? borderWidth * 2 : 0);
    }
}
