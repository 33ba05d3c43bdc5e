/*
 * Binds MultiFriendLayout's two annotated fields to views found by id in the given source, with
 * findRequiredView failing when an id is absent. unbind clears both fields.
 */
package com.evnonix.rose.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class MultiFriendLayout$$ViewBinder<T extends MultiFriendLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.InvestFriends, "field 'mInvestFriends'");
    // castView converts the view to the field's declared type; the text labels the field in error
    // messages.
    target.mInvestFriends = finder.castView(view, R.id.InvestFriends, "field 'mInvestFriends'");
    view = finder.findRequiredView(source, R.id.Expand, "field 'mExpand'");
    target.mExpand = finder.castView(view, R.id.Expand, "field 'mExpand'");
  }

  @Override
  public void unbind(final T target) {
    target.mInvestFriends = null;
    target.mExpand = null;
  }
}
