package com.evnonix.rose.page.home.view;

import android.widget.RelativeLayout;

/**
 * Posted Runnable that forwards to HomeProjectHeaderStatusView.onStatusLayoutPosted with the
 * values captured at creation time.
 */
final class HeaderStatusRunnable implements Runnable {
  private final HomeProjectHeaderStatusView view;
  private final RelativeLayout layout;
  private final int position;

  private HeaderStatusRunnable(HomeProjectHeaderStatusView view, RelativeLayout layout, int position) {
    this.view = view;
    this.layout = layout;
    this.position = position;
  }

  /**
   * Factory returns the plain Runnable type so callers can post it without depending on this
   * class.
   */
  public static Runnable create(HomeProjectHeaderStatusView view, RelativeLayout layout, int position) {
    return new HeaderStatusRunnable(view, layout, position);
  }

  @Override public void run() {
    HomeProjectHeaderStatusView.onStatusLayoutPosted(view, layout, position);
  }
}
