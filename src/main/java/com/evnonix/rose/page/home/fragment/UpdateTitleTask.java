package com.evnonix.rose.page.home.fragment;

/**
 * Runnable that calls MyFragment.updateTitle on the fragment when run.
 */
final class UpdateTitleTask implements Runnable {
  private final MyFragment fragment;

  private UpdateTitleTask(MyFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call returns a new task; running the same task twice calls updateTitle twice.
   */
  public static Runnable create(MyFragment fragment) {
    return new UpdateTitleTask(fragment);
  }

  @Override
  public void run() {
    fragment.updateTitle();
  }
}
