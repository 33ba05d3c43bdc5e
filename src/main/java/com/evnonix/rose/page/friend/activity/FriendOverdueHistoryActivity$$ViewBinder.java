/*
 * A Butter Knife view binder for FriendOverdueHistoryActivity. bind looks up R.id.ListView in the
 * source and stores it in mListView, and unbind clears that field.
 */
package com.evnonix.rose.page.friend.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class FriendOverdueHistoryActivity$$ViewBinder<T extends FriendOverdueHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails if the source has no R.id.ListView, and the description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
  }

  @Override  @SuppressWarnings("unchecked")
  public void unbind(T target) {

    // Clearing the field lets the target drop its reference to the view after unbinding.
    target.mListView = null;
  }
}
