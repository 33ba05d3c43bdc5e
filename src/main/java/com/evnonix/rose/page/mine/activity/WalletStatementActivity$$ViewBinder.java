/*
 * Binds the income and expenditure total labels of WalletStatementActivity; unbind clears both
 * references.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

// Generated code from Butter Knife. Do not modify!
public class WalletStatementActivity$$ViewBinder<T extends WalletStatementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, and binding stops with an error naming the field if either id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.TextViewIncome, "field 'mTextViewIncome'");
    target.mTextViewIncome = finder.castView(view, R.id.TextViewIncome, "field 'mTextViewIncome'");
    view = finder.findRequiredView(source, R.id.TextExpenditure, "field 'mTextExpenditure'");
    target.mTextExpenditure = finder.castView(view, R.id.TextExpenditure, "field 'mTextExpenditure'");
  }

  @Override public void unbind(T target) {
    target.mTextViewIncome = null;
    target.mTextExpenditure = null;
  }
}
