/*
 * Binds the image, phone button and content text of a LaunchCollectionActivity into its fields and
 * attaches a debouncing click listener to the phone button. unbind sets the three fields back to
 * null.
 */
package com.evnonix.rose.page.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class LaunchCollectionActivity$$ViewBinder<T extends LaunchCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Phone, "field 'mPhone' and method 'onClick'");
    target.mPhone = finder.castView(view, R.id.Phone, "field 'mPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // The target's onClick takes no argument, so the clicked view is not passed on.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.Content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.Content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mPhone = null;
    target.mContent = null;
  }
}
