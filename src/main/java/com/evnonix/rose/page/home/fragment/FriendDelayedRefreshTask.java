package com.evnonix.rose.page.home.fragment;

/**
 * Runnable that calls FriendFragment.trackPageView on the fragment when run.
 */
final class FriendDelayedRefreshTask implements Runnable {
  private final FriendFragment fragment;

  private FriendDelayedRefreshTask(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(FriendFragment fragment) {
    return new FriendDelayedRefreshTask(fragment);
  }

  @Override
  public void run() {
    fragment.trackPageView();
  }
}
