package com.evnonix.rose.app.upgrade;

import rx.functions.Action1;

final class UpdateErrorAction implements Action1 {
  public static Action1 create(UpgradeManager manager) {
    return new UpdateErrorAction(manager);
  }

  @Override public final void call(Object o) {
    Throwable throwable = (Throwable) o;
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
