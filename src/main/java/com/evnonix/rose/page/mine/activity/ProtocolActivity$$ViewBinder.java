/*
 * Wires ProtocolActivity's two rows to its handlers: a click on each container calls
 * onRegisterClick or onInvestClick on the target. No views are stored in fields, so unbind has
 * nothing to clear. Each lookup throws if its id is missing from the layout, and clicks pass
 * through a debouncing listener.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.RegisterProtocolContainer, "method 'onRegisterClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onRegisterClick();
            }
        });
        view = finder.findRequiredView(source, R.id.InvestProtocolContainer, "method 'onInvestClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onInvestClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
