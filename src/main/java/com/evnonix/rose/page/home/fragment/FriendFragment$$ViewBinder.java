package com.evnonix.rose.page.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

/**
 * Binds the three views and the import button's click to the fragment; a missing view fails at
 * bind time because these are required.
 */
public class FriendFragment$$ViewBinder<T extends FriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.QuickLetterIndexView, "field 'mQuickIndexView'");
    target.mQuickIndexView = finder.castView(view, R.id.QuickLetterIndexView, "field 'mQuickIndexView'");
    view = finder.findRequiredView(source, R.id.FixedViewFlipper, "field 'mFixedViewFlipper'");
    target.mFixedViewFlipper = finder.castView(view, R.id.FixedViewFlipper, "field 'mFixedViewFlipper'");
    view = finder.findRequiredView(source, R.id.ImportContactsButton, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so one tap starts only one import.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the bound fields; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mQuickIndexView = null;
    target.mFixedViewFlipper = null;
  }
}
