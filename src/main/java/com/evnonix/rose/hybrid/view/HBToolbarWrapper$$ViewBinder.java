/*
 * Binds the three right-hand toolbar text views of an HBToolbarWrapper on top of the base toolbar
 * binding, and releases them again on unbind.
 */
package com.evnonix.rose.hybrid.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.ToolbarWrapper$$ViewBinder;

public class HBToolbarWrapper$$ViewBinder<T extends HBToolbarWrapper> extends ToolbarWrapper$$ViewBinder<T> {
    /**
     * Base fields are bound first through super.bind. Each lookup is required, so a layout that
     * lacks any of the three ids fails at bind time instead of leaving a null field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.mTextViewRightButton1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_toolbar_right_item_1, "field 'mTextViewRightButton1'"), R.id.tv_toolbar_right_item_1, "field 'mTextViewRightButton1'");
        target.mTextViewRightButton2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_toolbar_right_item_2, "field 'mTextViewRightButton2'"), R.id.tv_toolbar_right_item_2, "field 'mTextViewRightButton2'");
        target.mTextViewRightButton3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_toolbar_right_item_3, "field 'mTextViewRightButton3'"), R.id.tv_toolbar_right_item_3, "field 'mTextViewRightButton3'");
    }

    /**
     * Calls the base unbind, then drops the three view references so the wrapper no longer holds
     * them.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.mTextViewRightButton1 = null;
        target.mTextViewRightButton2 = null;
        target.mTextViewRightButton3 = null;
    }
}
