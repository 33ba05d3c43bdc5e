/*
 * Binds WalletRepaymentActivity's total amount view and bottom selector, and sends clicks on the
 * bottom selector and the repay button to the target's one onClick method.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

// Generated code from Butter Knife. Do not modify!
public class WalletRepaymentActivity$$ViewBinder<T extends WalletRepaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TotalMoney, "field 'mTotalMoney'");
    target.mTotalMoney = finder.castView(view, R.id.TotalMoney, "field 'mTotalMoney'");
    // BottomSelect is both a bound field and a click source. Repay is only a click source, so the
    // target keeps no reference to it.
    view = finder.findRequiredView(source, R.id.BottomSelect, "field 'mBottomSelect' and method 'onClick'");
    target.mBottomSelect = finder.castView(view, R.id.BottomSelect, "field 'mBottomSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Repay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the two field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mTotalMoney = null;
    target.mBottomSelect = null;
  }
}
