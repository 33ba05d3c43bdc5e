package com.evnonix.rose.common.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

/**
 * Binds the toolbar views by id; all are required, so binding fails if the layout lacks one.
 */
public class ToolbarWrapper$$ViewBinder<T extends ToolbarWrapper> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing. Any layout from getLayoutId, including a
   * subclass's, must hold all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView fails if the view is of another type. For example, tv_toolbar_title must be a
    // TextView.
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_left, "field 'mTextViewLeft'");
    target.mTextViewLeft = (TextView) finder.castView(view, R.id.tv_toolbar_left, "field 'mTextViewLeft'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = (TextView) finder.castView(view, R.id.tv_toolbar_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_right, "field 'mTextViewRight'");
    target.mTextViewRight = (TextView) finder.castView(view, R.id.tv_toolbar_right, "field 'mTextViewRight'");
    view = finder.findRequiredView(source, R.id.toolbar_shadow, "field 'mShadowView'");
    // Kept as a plain View, so toolbar_shadow may be any view type.
    target.mShadowView = view;
  }

  /**
   * Drops the view references so the views can be collected after unbind.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTextViewLeft = null;
    target.mTextViewTitle = null;
    target.mTextViewRight = null;
    target.mShadowView = null;
  }
}
