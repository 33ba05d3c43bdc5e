/*
 * Binds PayCompleteActivity's views for ButterKnife. bind looks up each required view in source by
 * id and casts it into the matching field of target. For InvestHistory, Share and Retry it also
 * installs a listener that forwards to target.onClick. The quoted strings only name the field and
 * method for the error ButterKnife raises when a required view is missing. unbind clears the same
 * nine fields, so the activity no longer holds the views.
 */
package com.evnonix.rose.page.pay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class PayCompleteActivity$$ViewBinder<T extends PayCompleteActivity> implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.PayStatusImage,
				"field 'mPayStatusImage'");
		target.mPayStatusImage = finder.castView(view, R.id.PayStatusImage,
				"field 'mPayStatusImage'");
		view = (View) finder.findRequiredView(source, R.id.PayStatusText,
				"field 'mPayStatusText'");
		target.mPayStatusText = finder.castView(view, R.id.PayStatusText,
				"field 'mPayStatusText'");
		view = (View) finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
		view = (View) finder.findRequiredView(source, R.id.TypeAndAmount,
				"field 'mTypeAndAmount'");
		target.mTypeAndAmount = finder.castView(view, R.id.TypeAndAmount,
				"field 'mTypeAndAmount'");
		view = (View) finder.findRequiredView(source, R.id.InvestHistory,
				"field 'mInvestHistory' and method 'onClick'");
		target.mInvestHistory = finder.castView(view, R.id.InvestHistory,
				"field 'mInvestHistory'");
		// view still points at the InvestHistory view found just above, so this listener goes on
		// it; DebouncingOnClickListener ignores rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.Share, "field 'mShare' and method 'onClick'");
		target.mShare = finder.castView(view, R.id.Share, "field 'mShare'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.PayFailureContent,
				"field 'mPayFailureContent'");
		target.mPayFailureContent = finder.castView(view, R.id.PayFailureContent,
				"field 'mPayFailureContent'");
		view = (View) finder.findRequiredView(source, R.id.Retry, "field 'mRetry' and method 'onClick'");
		target.mRetry = finder.castView(view, R.id.Retry,
				"field 'mRetry'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// mCall gets no listener here; its clickable part is a span set up in
		// PayCompleteActivity.showStatusResult.
		view = (View) finder.findRequiredView(source, R.id.Call, "field 'mCall'");
		target.mCall = finder.castView(view, R.id.Call,
				"field 'mCall'");
	}

	/**
	 * Only the fields are cleared; the click listeners stay on the views.
	 */
	@Override
	public void unbind(T target) {
		target.mPayStatusImage = null;
		target.mPayStatusText = null;
		target.mTitle = null;
		target.mTypeAndAmount = null;
		target.mInvestHistory = null;
		target.mShare = null;
		target.mPayFailureContent = null;
		target.mRetry = null;
		target.mCall = null;
	}
}
