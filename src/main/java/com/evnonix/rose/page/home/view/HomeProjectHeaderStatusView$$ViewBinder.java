/*
 * Binds a HomeProjectHeaderStatusView's three tip layouts, their text views and the progress bar
 * to its fields. It also routes clicks on TipsClick, TipsClickWithClose and TipsClose to the
 * view's single onClick(View), which branches on the clicked id. unbind clears the eight fields
 * but leaves the click listeners in place.
 */
package com.evnonix.rose.page.home.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class HomeProjectHeaderStatusView$$ViewBinder<T extends HomeProjectHeaderStatusView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every findRequiredView fails with its description if the layout lacks that id, so the
        // layout must contain all nine ids looked up here.
        view = (View) finder.findRequiredView(source, R.id.TipsContentWithClose, "field 'mTipsContentWithClose'");
        target.mTipsContentWithClose = (TextView) finder.castView(view, R.id.TipsContentWithClose, "field 'mTipsContentWithClose'");
        view = (View) finder.findRequiredView(source, R.id.LayoutTipsWithClose, "field 'mLayoutTipsWithClose'");
        target.mLayoutTipsWithClose = (RelativeLayout) finder.castView(view, R.id.LayoutTipsWithClose, "field 'mLayoutTipsWithClose'");
        view = (View) finder.findRequiredView(source, R.id.TipsContentWithClick, "field 'mTipsContentWithClick'");
        target.mTipsContentWithClick = (TextView) finder.castView(view, R.id.TipsContentWithClick, "field 'mTipsContentWithClick'");
        view = (View) finder.findRequiredView(source, R.id.TipsClick, "field 'mTipsClick' and method 'onClick'");
        target.mTipsClick = (TextView) finder.castView(view, R.id.TipsClick, "field 'mTipsClick'");
        // DebouncingOnClickListener collapses rapid repeated taps into one, so a double tap cannot
        // fire two actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // The clicked view is passed through so onClick can tell the three buttons apart
                // by id.
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.TipsClickWithClose, "field 'mTipsClickWithClose' and method 'onClick'");
        target.mTipsClickWithClose = (TextView) finder.castView(view, R.id.TipsClickWithClose, "field 'mTipsClickWithClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.LayoutTipsWithClick, "field 'mLayoutTipsWithClick'");
        target.mLayoutTipsWithClick = (RelativeLayout) finder.castView(view, R.id.LayoutTipsWithClick, "field 'mLayoutTipsWithClick'");
        view = (View) finder.findRequiredView(source, R.id.TipsProgressbar, "field 'mTipsProgressbar'");
        // This progress bar is the view that updateStatus rotates while loading.
        target.mTipsProgressbar = (ProgressBar) finder.castView(view, R.id.TipsProgressbar, "field 'mTipsProgressbar'");
        view = (View) finder.findRequiredView(source, R.id.LayoutTipsWithProgressbar, "field 'mLayoutTipsWithProgressbar'");
        target.mLayoutTipsWithProgressbar = (LinearLayout) finder.castView(view, R.id.LayoutTipsWithProgressbar, "field 'mLayoutTipsWithProgressbar'");
        // TipsClose is only clicked, never stored, so it has no field and unbind does not touch
        // it.
        view = (View) finder.findRequiredView(source, R.id.TipsClose, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this the fields are null, so updateStatus and onClick must not run again until the
        // view is bound anew.
        target.mTipsContentWithClose = null;
        target.mLayoutTipsWithClose = null;
        target.mTipsContentWithClick = null;
        target.mTipsClick = null;
        target.mTipsClickWithClose = null;
        target.mLayoutTipsWithClick = null;
        target.mTipsProgressbar = null;
        target.mLayoutTipsWithProgressbar = null;
    }
}
