/*
 * Fills WalletBankcardActivity's card list and add-card panel fields from the inflated layout, and
 * clears them again on unbind.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

// Generated code from Butter Knife. Do not modify!
public class WalletBankcardActivity$$ViewBinder<T extends WalletBankcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field when the id is absent, so the
    // layout must contain both ListViewBankcard and LayoutAddCard.
    view = finder.findRequiredView(source, R.id.ListViewBankcard, "field 'mListViewBankcard'");
    target.mListViewBankcard = finder.castView(view, R.id.ListViewBankcard, "field 'mListViewBankcard'");
    view = finder.findRequiredView(source, R.id.LayoutAddCard, "field 'mLayoutAddCard'");
    target.mLayoutAddCard = finder.castView(view, R.id.LayoutAddCard, "field 'mLayoutAddCard'");
  }

  @Override public void unbind(T target) {
    // Only the two field references are cleared; the views themselves are left untouched.
    target.mListViewBankcard = null;
    target.mLayoutAddCard = null;
  }
}
