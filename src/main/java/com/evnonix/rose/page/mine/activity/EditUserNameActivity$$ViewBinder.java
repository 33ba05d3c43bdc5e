/*
 * Binds the name edit box in the source to the activity's mEditTextName field, failing if the id
 * is absent, and clears that field again on unbind.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class EditUserNameActivity$$ViewBinder<T extends EditUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditTextName, "field 'mEditTextName'");
    target.mEditTextName = finder.castView(view, R.id.EditTextName, "field 'mEditTextName'");
  }

  @Override public void unbind(T target) {
    target.mEditTextName = null;
  }
}
