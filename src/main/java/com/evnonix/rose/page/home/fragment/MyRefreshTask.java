package com.evnonix.rose.page.home.fragment;

/**
 * Runnable that calls MyFragment.updateTitle on the fragment when run.
 */
final class MyRefreshTask implements Runnable {
  private final MyFragment fragment;

  private MyRefreshTask(MyFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(MyFragment fragment) {
    return new MyRefreshTask(fragment);
  }

  @Override
  public void run() {
    fragment.updateTitle();
  }
}
