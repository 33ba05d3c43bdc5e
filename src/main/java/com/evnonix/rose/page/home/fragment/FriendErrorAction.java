package com.evnonix.rose.page.home.fragment;

import rx.functions.Action1;

/**
 * Rx error action that casts the error to Throwable and hands it to FriendFragment.onFriendsLoadFailed.
 */
final class FriendErrorAction implements Action1 {
  private final FriendFragment fragment;

  private FriendErrorAction(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(FriendFragment fragment) {
    return new FriendErrorAction(fragment);
  }

  @Override
  public void call(Object error) {
    fragment.onFriendsLoadFailed((Throwable) error);
  }
}
