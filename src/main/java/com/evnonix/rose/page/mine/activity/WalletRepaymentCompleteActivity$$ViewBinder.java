/*
 * Binds the four text views of WalletRepaymentCompleteActivity's result page and clears them on
 * unbind.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

// Generated code from Butter Knife. Do not modify!
public class WalletRepaymentCompleteActivity$$ViewBinder<T extends WalletRepaymentCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup must succeed, or binding fails with a message naming the field. The layout the
    // activity sets must therefore contain all four ids.
    view = finder.findRequiredView(source, R.id.Status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.Status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.Description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.Description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.TextViewMoney, "field 'mTextViewMoney'");
    target.mTextViewMoney = finder.castView(view, R.id.TextViewMoney, "field 'mTextViewMoney'");
    view = finder.findRequiredView(source, R.id.MoneyDesc, "field 'mMoneyDesc'");
    target.mMoneyDesc = finder.castView(view, R.id.MoneyDesc, "field 'mMoneyDesc'");
  }

  /**
   * After this the fields are null, so the target must not touch them again.
   */
  @Override public void unbind(T target) {
    target.mStatus = null;
    target.mDescription = null;
    target.mTextViewMoney = null;
    target.mMoneyDesc = null;
  }
}
