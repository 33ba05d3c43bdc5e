/*
 * Looks up the two loading images by id in the source and stores them in the target's fields, as
 * ButterKnife.bind does for DefaultLoadingView. A missing view, or one that is not an ImageView,
 * throws an error naming the field. Unbinding clears both fields.
 */
package com.evnonix.rose.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class DefaultLoadingView$$ViewBinder<T extends DefaultLoadingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.LoadingImage1, "field 'mLoadingImage1'");
    target.mLoadingImage1 = (ImageView) finder.castView(view, R.id.LoadingImage1, "field 'mLoadingImage1'");
    view = finder.findRequiredView(source, R.id.LoadingImage2, "field 'mLoadingImage2'");
    target.mLoadingImage2 = (ImageView) finder.castView(view, R.id.LoadingImage2, "field 'mLoadingImage2'");
  }

  @Override public void unbind(T target) {
    target.mLoadingImage1 = null;
    target.mLoadingImage2 = null;
  }
}
