package com.evnonix.rose.page.home.fragment;

import android.view.View;

/**
 * Click listener that forwards every click to FriendFragment.openContacts, ignoring which view was
 * clicked.
 */
final class OpenContactsClickListener implements View.OnClickListener {
  private final FriendFragment fragment;

  private OpenContactsClickListener(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FriendFragment fragment) {
    return new OpenContactsClickListener(fragment);
  }

  /**
   * Holds the fragment, so it stays reachable while any view keeps this listener.
   */
  @Override
  public void onClick(View view) {
    fragment.openContacts();
  }
}
