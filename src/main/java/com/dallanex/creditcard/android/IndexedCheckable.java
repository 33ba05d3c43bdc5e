/*
 * Contract for a view that has an integer index and can be set checked or unchecked.
 */
package com.dallanex.creditcard.android;

/**
 * 控件索引接口
 */
public interface IndexedCheckable {
    public abstract int getIndex();

    public abstract void setChecked(boolean checked);
}
