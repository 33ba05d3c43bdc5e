/*
 * Binds the balance and repay text views of a WalletActivity and gives the withdraw, repayment and
 * bank card rows debounced click listeners that forward to onClick. Those three rows are not
 * stored in fields, so unbind clears only the two text fields.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TextViewBalance, "field 'mTextViewBalance'");
    target.mTextViewBalance = finder.castView(view, R.id.TextViewBalance, "field 'mTextViewBalance'");
    view = finder.findRequiredView(source, R.id.Repay, "field 'mRepay'");
    target.mRepay = finder.castView(view, R.id.Repay, "field 'mRepay'");
    // The description lists only the method, because this view is looked up just to attach the
    // click listener. A missing id still makes bind fail.
    view = finder.findRequiredView(source, R.id.LayoutWithdraw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutRepayment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutBankcard, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views and keep a reference to target after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mTextViewBalance = null;
    target.mRepay = null;
  }
}
