/*
 * Binds the card holder label and card number field of WalletBankcardAddActivity, and sends clicks
 * on the submit button and the description icon to its single onClick method.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

// Generated code from Butter Knife. Do not modify!
public class WalletBankcardAddActivity$$ViewBinder<T extends WalletBankcardAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TextViewCardHolder, "field 'mTextViewCardHolder'");
    target.mTextViewCardHolder = finder.castView(view, R.id.TextViewCardHolder, "field 'mTextViewCardHolder'");
    view = finder.findRequiredView(source, R.id.EditTextCardNo, "field 'mEditTextCardNo'");
    target.mEditTextCardNo = finder.castView(view, R.id.EditTextCardNo, "field 'mEditTextCardNo'");
    view = finder.findRequiredView(source, R.id.ButtonSubmit, "method 'onClick'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, which guards submit against a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ImageViewDesc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTextViewCardHolder = null;
    target.mEditTextCardNo = null;
  }
}
