/*
 * Extends an AppCompat edit text with a clear icon in the right compound-drawable slot. The icon
 * shows only while the field has focus and holds text, and tapping it empties the field. The class
 * registers itself as its own touch, focus and text listener. The public touch and focus setters
 * only store the caller's listener, which the class's own handlers call after doing their work.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnonix.rose.R;

public class ClearableEditText extends AppCompatEditText implements  TextWatcher, View.OnFocusChangeListener,View.OnTouchListener {

    private Drawable clearDrawable;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon(context);
    }

    private void initClearIcon(Context context) {
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_clear);
        clearDrawable = DrawableCompat.wrap(clearDrawable);
        // Wrapping comes first so the tint applies through DrawableCompat; the icon takes the hint
        // colour.
        DrawableCompat.setTint(clearDrawable, getCurrentHintTextColor());
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicHeight(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // These calls go to the superclass because the overridden setters would only store this
        // object rather than install it.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        boolean touchHandle = false;
        // The hit area is the strip to the right of the icon's left edge: width 400, right padding
        // 16 and icon width 48 give x > 336. Every event in that strip is consumed and not passed
        // to the caller's listener, and only ACTION_UP clears the text.
        if (clearDrawable.isVisible() && x > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                // Clearing the text fires onTextChanged, which hides the icon while the field is
                // focused.
                setText("");
            }
            touchHandle = true;
        } else {
            if (touchListener != null) {
                touchHandle = touchListener.onTouch(v, event);
            }
        }
        return touchHandle;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        clearDrawable.setVisible(visible, false);
        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Index 2 is the right slot; the left, top and bottom drawables are kept as they are.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearDrawable : null, compoundDrawables[3]);
    }

}
