/*
 * Wires the ContactAdd view inside a ContactAddItemView's layout to that item's onClick; there are
 * no fields to set, so unbind has nothing to clear.
 */
package com.evnonix.rose.page.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class ContactAddItemView$$ViewBinder<T extends ContactAddItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout lacks ContactAdd.
        view = (View) finder.findRequiredView(source, R.id.ContactAdd, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
