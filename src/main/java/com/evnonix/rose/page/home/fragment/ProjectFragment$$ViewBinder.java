/*
 * Binds ProjectFragment's two view fields and its Collection click handler to views looked up by
 * id through ButterKnife's Finder. findRequiredView fails when an id is missing from the layout.
 * The debouncing listener drops rapid repeat clicks before it calls onClick.
 */
package com.evnonix.rose.page.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class ProjectFragment$$ViewBinder<T extends com.evnonix.rose.page.home.fragment.ProjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mHomeProjectHeaderStatusView = finder.castView(finder.findRequiredView(source, R.id.HomeProjectHeaderStatusView, "field 'mHomeProjectHeaderStatusView'"), R.id.HomeProjectHeaderStatusView, "field 'mHomeProjectHeaderStatusView'");
    target.mContentContainer = finder.castView(finder.findRequiredView(source, R.id.ContentContainer, "field 'mContentContainer'"), R.id.ContentContainer, "field 'mContentContainer'");
    ((View) finder.findRequiredView(source, R.id.Collection, "method 'onClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick();
          }
        });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared here, so the click listener stays attached to the Collection
    // view.
    target.mHomeProjectHeaderStatusView = null;
    target.mContentContainer = null;
  }
}
