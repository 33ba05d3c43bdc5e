/*
 * RxJava error handler for the update request: hides the loading indicator, then forwards the
 * throwable to whichever listener UpgradeManager holds at that moment, reading the field on each
 * call.
 */
package com.evnonix.rose.app.upgrade;

import rx.functions.Action1;

final class UpdateErrorAction implements Action1<Throwable> {
  public static Action1<Throwable> create(UpgradeManager manager) {
    return new UpdateErrorAction(manager);
  }

  @Override public final void call(Throwable throwable) {
    manager.hideLoading();
    if (manager.listener != null) {
      manager.listener.onError(throwable);
    }
  }

  private final UpgradeManager manager;

  private UpdateErrorAction(UpgradeManager manager) {
    this.manager = manager;
  }
}
