/*
 * ButterKnife binder for AboutActivity that finds the telephone, version and intro views by id,
 * failing when one is missing, casts each to TextView and assigns it to its field; unbind clears
 * all three fields.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class AboutActivity$$ViewBinder<T extends com.evnonix.rose.page.mine.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.AboutTelephoneTextView, "field 'mTelephoneTextView'");
    target.mTelephoneTextView = (TextView) finder.castView(view, R.id.AboutTelephoneTextView, "field 'mTelephoneTextView'");
    view = finder.findRequiredView(source, R.id.AboutVersionTextView, "field 'mVersionTextView'");
    target.mVersionTextView = (TextView) finder.castView(view, R.id.AboutVersionTextView, "field 'mVersionTextView'");
    view = finder.findRequiredView(source, R.id.AboutIntroTextView, "field 'mAboutIntroTextView'");
    target.mAboutIntroTextView = (TextView) finder.castView(view, R.id.AboutIntroTextView, "field 'mAboutIntroTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mTelephoneTextView = null;
    target.mVersionTextView = null;
    target.mAboutIntroTextView = null;
  }
}
