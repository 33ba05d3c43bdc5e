package com.evnonix.rose.page.home.fragment;

/**
 * Runnable that calls FriendFragment.trackPageView on the fragment when run.
 */
final class TrackPageViewTask implements Runnable {
  private final FriendFragment fragment;

  private TrackPageViewTask(FriendFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call returns a new task, which holds the fragment until the task itself is discarded.
   */
  public static Runnable create(FriendFragment fragment) {
    return new TrackPageViewTask(fragment);
  }

  @Override
  public void run() {
    fragment.trackPageView();
  }
}
