package com.evnonix.rose.page.home.fragment;

import com.evnonix.rose.view.widget.QuickLetterIndexView;

/**
 * Index listener that forwards each letter change, unchanged, to FriendFragment.onIndexChanged with
 * the fragment.
 */
final class FriendIndexListener implements QuickLetterIndexView.OnIndexChangedListener {
  private final FriendFragment fragment;

  private FriendIndexListener(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static QuickLetterIndexView.OnIndexChangedListener create(FriendFragment fragment) {
    return new FriendIndexListener(fragment);
  }

  @Override
  public void onIndexChanged(String letter) {
    fragment.onIndexChanged(letter);
  }
}
