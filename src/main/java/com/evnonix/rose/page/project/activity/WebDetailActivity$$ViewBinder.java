/*
 * Connects WebDetailActivity to its layout. bind looks up five views by id and stores them in the
 * activity's fields, then attaches click handlers to the buy, share and back views, each routed to
 * the activity's single onClick. unbind clears the five view fields so the activity no longer
 * holds them.
 */
package com.evnonix.rose.page.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class WebDetailActivity$$ViewBinder<T extends com.evnonix.rose.page.project.activity.WebDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is not
    // found, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.ViewEnabledWebView, "field 'mViewEnabledWebView'");
    // castView casts the found view to the declared field type, so the layout's view here must be
    // a VideoEnabledWebView.
    target.mViewEnabledWebView = finder.castView(view, R.id.ViewEnabledWebView, "field 'mViewEnabledWebView'");
    view = finder.findRequiredView(source, R.id.NonVideoLayout, "field 'mNonVideoLayout'");
    target.mNonVideoLayout = finder.castView(view, R.id.NonVideoLayout, "field 'mNonVideoLayout'");
    view = finder.findRequiredView(source, R.id.VideoLayout, "field 'mVideoLayout'");
    target.mVideoLayout = finder.castView(view, R.id.VideoLayout, "field 'mVideoLayout'");
    view = finder.findRequiredView(source, R.id.LayoutError, "field 'mLayoutError'");
    target.mLayoutError = finder.castView(view, R.id.LayoutError, "field 'mLayoutError'");
    view = finder.findRequiredView(source, R.id.LayoutBottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.LayoutBottom, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.Buy, "method 'onClick'");
    // A debouncing listener drops clicks that arrive before it re-enables after a handled click,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.Share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.Back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Click listeners stay on the views; only the view fields are set to null.
   */
  @Override public void unbind(T target) {
    target.mViewEnabledWebView = null;
    target.mNonVideoLayout = null;
    target.mVideoLayout = null;
    target.mLayoutError = null;
    target.mLayoutBottom = null;
  }
}
