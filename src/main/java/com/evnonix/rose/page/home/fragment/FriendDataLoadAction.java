package com.evnonix.rose.page.home.fragment;

import java.util.Map;

import rx.functions.Action1;

/**
 * Rx success action that passes the ids fixed at creation and the result, cast to Map, to
 * FriendFragment.onFriendsLoaded.
 */
final class FriendDataLoadAction implements Action1 {
  private final FriendFragment fragment;

  private final int[] ids;

  private FriendDataLoadAction(FriendFragment fragment, int[] ids) {
    this.fragment = fragment;
    this.ids = ids;
  }

  public static Action1 create(FriendFragment fragment, int[] ids) {
    return new FriendDataLoadAction(fragment, ids);
  }

  @Override
  public void call(Object result) {
    fragment.onFriendsLoaded(ids, (Map) result);
  }
}
