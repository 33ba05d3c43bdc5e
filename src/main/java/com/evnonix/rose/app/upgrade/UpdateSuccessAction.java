package com.evnonix.rose.app.upgrade;

import com.evnonix.rose.api.SysApi;

import rx.functions.Action1;

final class UpdateSuccessAction implements Action1 {
  public static Action1 create(UpgradeManager manager) {
    return new UpdateSuccessAction(manager);
  }

  @Override public final void call(Object o) {
    SysApi.UpdateResult result = (SysApi.UpdateResult) o;
    manager.hideLoading();
    manager.updateResult = result;
    if (manager.listener != null) {
      manager.listener.onUpdateChecked(manager.updateResult);
    }
  }

  private final UpgradeManager manager;

  private UpdateSuccessAction(UpgradeManager manager) {
    this.manager = manager;
  }
}
