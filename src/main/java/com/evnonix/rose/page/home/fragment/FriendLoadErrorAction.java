package com.evnonix.rose.page.home.fragment;

import rx.functions.Action1;

/**
 * Rx error action that casts the error to Throwable for FriendFragment.access$3900.
 */
final class FriendLoadErrorAction implements Action1 {
  private final FriendFragment fragment;

  private FriendLoadErrorAction(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(FriendFragment fragment) {
    return new FriendLoadErrorAction(fragment);
  }

  @Override
  public void call(Object error) {
    FriendFragment.access$3900(fragment, (Throwable) error);
  }
}
