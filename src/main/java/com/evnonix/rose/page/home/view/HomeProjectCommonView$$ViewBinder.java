/*
 * Looks up the Percent, InvestorCount and Collection views in a HomeProjectCommonView's layout and
 * assigns them to its fields; unbind clears the same three.
 */
package com.evnonix.rose.page.home.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class HomeProjectCommonView$$ViewBinder<T extends HomeProjectCommonView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails with the field description if the view is absent, and castView fails
        // if the view is not a TextView.
        view = (View) finder.findRequiredView(source, R.id.Percent, "field 'mPercent'");
        target.mPercent = (TextView) finder.castView(view, R.id.Percent, "field 'mPercent'");
        view = (View) finder.findRequiredView(source, R.id.InvestorCount, "field 'mInvestorCount'");
        target.mInvestorCount = (TextView) finder.castView(view, R.id.InvestorCount, "field 'mInvestorCount'");
        view = (View) finder.findRequiredView(source, R.id.Collection, "field 'mCollection'");
        target.mCollection = (TextView) finder.castView(view, R.id.Collection, "field 'mCollection'");
    }

    @Override
    public void unbind(T target) {
        // Once these are null, setData must not run again until the view is bound anew.
        target.mPercent = null;
        target.mInvestorCount = null;
        target.mCollection = null;
    }
}
