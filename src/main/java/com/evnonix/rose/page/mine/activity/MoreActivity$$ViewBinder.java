/*
 * Wires MoreActivity's layout to the activity. bind looks up five views by id and stores them in
 * the target's fields. It also attaches click listeners to eight views, and each listener forwards
 * to the single target.onClick(View), which then switches on the view id. LayoutLogout is both a
 * field and a click source, so its view is looked up once and used for both. unbind only nulls the
 * five stored fields, and the click listeners stay on their views.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup throws if the id is absent from source, so the layout must contain every id
        // used here; the description string names the field in that error. castView then casts the
        // view to the field's declared type.
        target.mTextViewCacheSize = finder.castView((View) finder.findRequiredView(source, R.id.TextViewCacheSize, "field 'mTextViewCacheSize'"), R.id.TextViewCacheSize, "field 'mTextViewCacheSize'");
        target.mTextViewVersion = finder.castView((View) finder.findRequiredView(source, R.id.TextViewVersion, "field 'mTextViewVersion'"), R.id.TextViewVersion, "field 'mTextViewVersion'");
        target.mTextViewVersion2 = finder.castView((View) finder.findRequiredView(source, R.id.TextViewVersion2, "field 'mTextViewVersion2'"), R.id.TextViewVersion2, "field 'mTextViewVersion2'");
        target.mTextViewServicePhone = finder.castView((View) finder.findRequiredView(source, R.id.TextViewServicePhone, "field 'mTextViewServicePhone'"), R.id.TextViewServicePhone, "field 'mTextViewServicePhone'");
        // One local is reused for every click target; it is reassigned before each listener is
        // set, so each listener lands on the view just looked up.
        View view;
        view = finder.findRequiredView(source, R.id.LayoutLogout, "field 'mLayoutLogout' and method 'onClick'");
        target.mLayoutLogout = finder.castView(view, R.id.LayoutLogout, "field 'mLayoutLogout'");
        // The debouncing listener drops a second click that arrives before it resets, so a quick
        // double tap on a row runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The logo and the remaining layouts are looked up only to attach listeners; no field
        // keeps them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.LogoImageView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutClearCache, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutComment, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutCheckUpgrade, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutAboutUs, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutProtocol, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutServicePhone, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After unbinding, any later read of these fields in the activity gets null.
        target.mTextViewCacheSize = null;
        target.mTextViewVersion = null;
        target.mTextViewVersion2 = null;
        target.mTextViewServicePhone = null;
        target.mLayoutLogout = null;
    }
}
