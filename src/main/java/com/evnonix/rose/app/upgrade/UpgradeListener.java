/*
 * Callbacks UpgradeManager drives around one update check: showLoading before the request, then
 * hideLoading followed by onUpdateChecked or onError.
 */
package com.evnonix.rose.app.upgrade;

import com.evnonix.rose.api.SysApi;

public interface UpgradeListener {
  void showLoading();

  void hideLoading();

  void onUpdateChecked(SysApi.UpdateResult updateResult);

  void onError(Throwable throwable);
}
