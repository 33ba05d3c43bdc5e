package com.evnonix.rose.common.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;

/**
 * Toolbar with a left button (text and icon), a centred title, a right button (text or icon) and a
 * shadow line; the setters return this so they can be chained.
 */
public class ToolbarWrapper {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_toolbar_left)
    TextView mTextViewLeft;
    @Bind(R.id.tv_toolbar_title)
    TextView mTextViewTitle;
    @Bind(R.id.tv_toolbar_right)
    TextView mTextViewRight;
    @Bind(R.id.toolbar_shadow)
    View mShadowView;

    public ToolbarWrapper(Context context) {
        // Inflated without a parent, so the root's layout_ attributes have no effect.
        View root = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
    }

    /**
     * A subclass may return another layout, but it must still contain all five bound ids.
     */
    protected int getLayoutId() {
        return R.layout.view_toolbar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Returns the toolbar itself, not the inflated root.
     */
    public View getView() {
        return mToolbar;
    }

    public View getRightView() {
        return mTextViewRight;
    }

    public ToolbarWrapper setTitle(CharSequence title) {
        mTextViewTitle.setText(title);
        return this;
    }

    /**
     * Uses GONE, not INVISIBLE, so the hidden button frees its space.
     */
    public ToolbarWrapper setLeftVisible(boolean visible) {
        mTextViewLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ToolbarWrapper setLeftText(String text) {
        mTextViewLeft.setText(text);
        return this;
    }

    /**
     * Puts the icon before the text and clears any other compound drawables. A resId of 0 removes
     * it.
     */
    public ToolbarWrapper setLeftIcon(int resId) {
        mTextViewLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public ToolbarWrapper setLeftClickListener(View.OnClickListener listener) {
        mTextViewLeft.setOnClickListener(listener);
        return this;
    }

    public ToolbarWrapper setRightVisible(boolean visible) {
        mTextViewRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ToolbarWrapper setRightText(String text) {
        mTextViewRight.setText(text);
        return this;
    }

    /**
     * A null drawable removes the icon.
     */
    public ToolbarWrapper setRightDrawable(Drawable drawable) {
        mTextViewRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public ToolbarWrapper setRightIcon(int resId) {
        mTextViewRight.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public ToolbarWrapper setRightClickListener(View.OnClickListener listener) {
        mTextViewRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setShadowVisible(boolean visible) {
        mShadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
