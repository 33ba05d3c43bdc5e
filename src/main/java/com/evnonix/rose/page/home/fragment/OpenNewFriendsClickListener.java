package com.evnonix.rose.page.home.fragment;

import android.view.View;

/**
 * Click listener that forwards every click to FriendFragment.openNewFriends, ignoring the clicked
 * view.
 */
final class OpenNewFriendsClickListener implements View.OnClickListener {
  private final FriendFragment fragment;

  private OpenNewFriendsClickListener(FriendFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call builds a new listener, and the view that keeps it also keeps a reference to the
   * fragment.
   */
  public static View.OnClickListener create(FriendFragment fragment) {
    return new OpenNewFriendsClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.openNewFriends();
  }
}
