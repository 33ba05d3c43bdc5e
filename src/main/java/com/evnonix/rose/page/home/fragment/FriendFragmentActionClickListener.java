package com.evnonix.rose.page.home.fragment;

import android.view.View;

/**
 * Click listener that forwards every click to FriendFragment.openContacts, ignoring which view was
 * clicked.
 */
final class FriendFragmentActionClickListener implements View.OnClickListener {
  private final FriendFragment fragment;

  private FriendFragmentActionClickListener(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FriendFragment fragment) {
    return new FriendFragmentActionClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.openContacts();
  }
}
