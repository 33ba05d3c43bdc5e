/*
 * Binds WalletWithdrawCompleteActivity's two text views, TextViewMoney and MoneyDesc, to its
 * fields in bind, failing through findRequiredView if either id is missing from the layout, and
 * nulls both fields in unbind.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class WalletWithdrawCompleteActivity$$ViewBinder<T extends WalletWithdrawCompleteActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.TextViewMoney, "field 'mTextViewMoney'");
		target.mTextViewMoney = finder.castView(view, R.id.TextViewMoney, "field 'mTextViewMoney'");
		view = finder.findRequiredView(source, R.id.MoneyDesc, "field 'mMoneyDesc'");
		target.mMoneyDesc = finder.castView(view, R.id.MoneyDesc, "field 'mMoneyDesc'");
	}

	@Override public void unbind(T target) {
		target.mTextViewMoney = null;
		target.mMoneyDesc = null;
	}
}
