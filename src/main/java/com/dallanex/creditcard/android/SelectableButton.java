/*
 * ImageButton that carries an index and a checked state for ButtonGroup. setChecked(true) shows
 * the checked drawable unless the button is locked, then notifies the ButtonSelectListener;
 * setChecked(false) only clears the image and notifies nobody.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/**
 * 带选中图标的按钮
 */
public class SelectableButton extends ImageButton implements IndexedCheckable {

    /**
     * Stays -1 until setIndex is called; ButtonGroup keys buttons by this value in addButton, so
     * set it first.
     */
    private int index = (-1);
    private ButtonSelectListener clickListener;
    public boolean selected;
    /**
     * Public, and read directly by ButtonGroup to decide whether selecting this button clears the
     * others.
     */
    public boolean locked = false;
    private Context context;

    public SelectableButton(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取按钮的索引
     */
    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setClickListener(ButtonSelectListener buttonselectlistener) {
        clickListener = buttonselectlistener;
    }

    /**
     * Changes only the flag, unlike setChecked, which also updates the image and the listener.
     */
    public void setSelectedState(boolean selected) {
        this.selected = selected;
    }

    /**
     * 设置选中状态，选中时通知监听器
     */
    @Override
    public void setChecked(boolean checked) {
        selected = checked;
        if (selected) {
            if (!locked) {
                Drawable drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_select_back_checked_on"));
                setImageDrawable(drawable);
            }
            refreshDrawableState();
            Logger.log(checked + "");
            if (clickListener != null) {
                Logger.log("点击事件传递成功");
                clickListener.onSelected(this, selected);
            }
        } else {
            setImageDrawable(null);
        }
    }


}
