/*
 * Draws the text itself, one layout line at a time, instead of through TextView. Every line except
 * the last, and except lines ending in a newline, is stretched to the measured width. Line breaks
 * come from the TextView's own layout, and drawScaledText spreads the extra width evenly over the
 * gaps between characters.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int viewWidth;
    private int baseline;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        this.viewWidth = getMeasuredWidth();
        String text = getText().toString();

        // The first baseline sits one text size below the top, and each later line moves down by
        // the computed line height rather than using the layout's own line positions.
        this.baseline = 0;
        this.baseline += getTextSize();

        Layout layout = getLayout();
        if (layout != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // Ascent -28 and descent 7 give a font height of 35; with multiplier 1.0 and extra 4,
            // the line height is 39.
            int lineHeight = (int) (fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

            int count = layout.getLineCount();
            for (int i = 0; i < count; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);

                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);

                if (i < layout.getLineCount() - 1) {
                    if (needScale(line)) {
                        drawScaledText(canvas, 0, line, width);
                    } else {
                        canvas.drawText(line, 0, baseline, paint);
                    }
                } else {
                    canvas.drawText(line, 0, baseline, paint);
                }
                baseline += lineHeight;
            }

        }
    }

    private boolean needScale(String line) {
        if (line == null || line.length() == 0) {
            return false;
        } else {
            return line.charAt(line.length() - 1) != '\n';
        }
    }

    private void drawScaledText(Canvas canvas, float lineY, String line, float totalWidth) {
        float x = 0;

        // A line longer than three characters that starts with two spaces has them drawn as one
        // block at their natural width, then removed before the gaps are counted.
        if (isFirstLineOfParagraph(line)) {
            String blanks = "  ";
            canvas.drawText(blanks, x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth(blanks, getPaint());
            line = line.substring(2);
        }

        int gapCount = line.length() - 1;
        int i = 0;
        // Two leading characters with code 12288 are drawn together at their natural width and
        // skipped by the spreading loop, though they still count toward the gaps.
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            i = 2;
            String substring = line.substring(0, 2);
            float cw = StaticLayout.getDesiredWidth(substring, getPaint());
            canvas.drawText(substring, x, baseline, getPaint());
            x += cw;
        }

        // View width 300, line width 280 and 11 remaining characters give 10 gaps of 2 pixels,
        // each added after a character.
        float gapWidth = (viewWidth - totalWidth) / gapCount;
        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += cw + gapWidth;
        }
    }

    private boolean isFirstLineOfParagraph(String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }


}
