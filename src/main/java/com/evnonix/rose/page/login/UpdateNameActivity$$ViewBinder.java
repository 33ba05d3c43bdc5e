/*
 * ButterKnife binder for UpdateNameActivity: bind finds the name input and the content text by id,
 * failing if either view is missing, and sends submit-button clicks to submit.
 */
package com.evnonix.rose.page.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class UpdateNameActivity$$ViewBinder<T extends com.evnonix.rose.page.login.UpdateNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditTextName, "field 'mEditTextName'");
    target.mEditTextName = finder.castView(view, R.id.EditTextName, "field 'mEditTextName'");
    view = finder.findRequiredView(source, R.id.Content, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.Content, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.ButtonSubmit, "method 'submit'");
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap does not call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEditTextName = null;
    target.mContentTextView = null;
  }
}
