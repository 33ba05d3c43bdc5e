/*
 * Wires WalletWithdrawActivity to its layout: bind looks up the bank card list, amount field and
 * limit text by id, casts them into the activity's fields, and attaches a listener to ButtonSubmit
 * that calls the activity's onClick; unbind clears the three fields.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class WalletWithdrawActivity$$ViewBinder<T extends WalletWithdrawActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ListViewBankcard, "field 'mListViewBankcard'");
		target.mListViewBankcard = finder.castView(view, R.id.ListViewBankcard, "field 'mListViewBankcard'");
		view = finder.findRequiredView(source, R.id.EditTextMoney, "field 'mEditTextMoney'");
		target.mEditTextMoney = finder.castView(view, R.id.EditTextMoney, "field 'mEditTextMoney'");
		view = finder.findRequiredView(source, R.id.TextViewLimit, "field 'mTextViewLimit'");
		target.mTextViewLimit = finder.castView(view, R.id.TextViewLimit, "field 'mTextViewLimit'");
		view = finder.findRequiredView(source, R.id.ButtonSubmit, "method 'onClick'");
		// DebouncingOnClickListener drops a click that arrives before the next frame after a
		// previous one, so a rapid double tap does not call onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
	}

	@Override public void unbind(T target) {
		target.mListViewBankcard = null;
		target.mEditTextMoney = null;
		target.mTextViewLimit = null;
	}
}
