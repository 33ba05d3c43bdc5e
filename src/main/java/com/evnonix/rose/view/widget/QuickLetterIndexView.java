/*
 * Builds a vertical strip of equally weighted bold letters, '#' followed by A to Z, and turns
 * touches on it into letter changes. onSizeChanged divides the height evenly among the letters.
 * The touch listener divides the touch's y by that slot height to get an index, and calls the
 * listener only when the index is in range and differs from the last one reported.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuickLetterIndexView extends LinearLayout {
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final int threshold = 50;
    private int viewWidth;
    int letterHeight;
    OnIndexChangedListener indexListener;
    /**
     * MIN_VALUE is never a valid index, so the first touch on any letter is reported. The value is
     * not reset when a touch ends, so touching the same letter again reports nothing.
     */
    int lastIndex = Integer.MIN_VALUE;

    public QuickLetterIndexView(Context context) {
        super(context);
        initView();
    }

    public QuickLetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        for (int i = 0; i < letters.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);
            textView.setText(letters[i]);
            textView.setTextSize(12);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addView(textView);
        }
        // 根据触摸位置计算当前字母，变化时通知监听器
        setOnTouchListener((v, event) -> {
            // Example: a height of 540 gives slots of 20 (540 / 27), so y = 45 maps to index 2,
            // which is 'B'.
            int index = (int) (event.getY() / letterHeight);
            if (index >= 0 && index < letters.length && index != lastIndex) {
                String letter = letters[index];
                if (indexListener != null) {
                    indexListener.onIndexChanged(letter);
                }
                lastIndex = index;
            }
            // Returning true consumes every touch event, including those that fall outside the
            // letter slots.
            return true;
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        letterHeight = h / letters.length;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.indexListener = listener;
    }

    public static interface OnIndexChangedListener {
        void onIndexChanged(String letter);
    }

}
