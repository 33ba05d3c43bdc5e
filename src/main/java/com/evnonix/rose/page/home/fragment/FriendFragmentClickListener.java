package com.evnonix.rose.page.home.fragment;

import android.view.View;

/**
 * Click listener that forwards every click to FriendFragment.openNewFriends, ignoring the clicked
 * view.
 */
final class FriendFragmentClickListener implements View.OnClickListener {
  private final FriendFragment fragment;

  private FriendFragmentClickListener(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FriendFragment fragment) {
    return new FriendFragmentClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.openNewFriends();
  }
}
