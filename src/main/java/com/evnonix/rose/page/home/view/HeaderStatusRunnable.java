/*
 * Wraps a call to HomeProjectHeaderStatusView.onStatusLayoutPosted in a Runnable. The view, layout
 * and height are fixed when create is called, so the call can run later with exactly those values.
 */
package com.evnonix.rose.page.home.view;

import android.widget.RelativeLayout;

final class HeaderStatusRunnable implements Runnable {
  private final HomeProjectHeaderStatusView view;
  private final RelativeLayout layout;
  private final int height;

  private HeaderStatusRunnable(HomeProjectHeaderStatusView view, RelativeLayout layout, int height) {
    this.view = view;
    this.layout = layout;
    this.height = height;
  }

  public static Runnable create(HomeProjectHeaderStatusView view, RelativeLayout layout, int height) {
    return new HeaderStatusRunnable(view, layout, height);
  }

  @Override public void run() {
    HomeProjectHeaderStatusView.onStatusLayoutPosted(view, layout, height);
  }
}
