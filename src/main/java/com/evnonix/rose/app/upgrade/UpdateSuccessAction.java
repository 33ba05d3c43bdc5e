/*
 * RxJava success handler for the update request. It stores the result on the manager before
 * notifying the listener, because the dialog buttons later call startUpgradeService, which reads
 * that stored field; with no listener the result is still saved.
 */
package com.evnonix.rose.app.upgrade;

import com.evnonix.rose.api.SysApi;

import rx.functions.Action1;

final class UpdateSuccessAction implements Action1<SysApi.UpdateResult> {
  public static Action1<SysApi.UpdateResult> create(UpgradeManager manager) {
    return new UpdateSuccessAction(manager);
  }

  @Override public final void call(SysApi.UpdateResult result) {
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
