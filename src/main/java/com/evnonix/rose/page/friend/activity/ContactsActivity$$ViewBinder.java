/*
 * Binds the three views a ContactsActivity uses, found by id in its layout, and clears them again.
 * bind looks up each required view and casts it into the matching field of the target.
 */
package com.evnonix.rose.page.friend.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.view.widget.FixedViewFlipper;
import com.evnonix.rose.view.widget.QuickLetterIndexView;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field in the error ButterKnife raises when a required
		// view is missing from the layout.
		view = finder.findRequiredView(source, R.id.QuickLetterIndexView, "field 'mQuickIndexView'");
		target.mQuickIndexView = finder.castView(view, R.id.QuickLetterIndexView, "field 'mQuickIndexView'");
		view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.FixedViewFlipper, "field 'mFixedViewFlipper'");
		target.mFixedViewFlipper = finder.castView(view, R.id.FixedViewFlipper, "field 'mFixedViewFlipper'");
	}

	@Override
	public void unbind(T target) {
		// Nulls the same three fields bind set, so the activity stops holding these views after
		// unbinding.
		target.mQuickIndexView = null;
		target.mListView = null;
		target.mFixedViewFlipper = null;
	}

}
