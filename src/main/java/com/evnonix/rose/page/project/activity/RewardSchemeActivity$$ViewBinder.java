/*
 * Binds the list view of a RewardSchemeActivity into mListView on bind and clears that field on
 * unbind.
 */
package com.evnonix.rose.page.project.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class RewardSchemeActivity$$ViewBinder<T extends RewardSchemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
