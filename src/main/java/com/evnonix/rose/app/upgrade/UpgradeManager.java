/*
 * Process-wide coordinator for checking and applying app updates. checkUpdate calls the server's
 * update endpoint with the platform name and current version name, and delivers the outcome on the
 * main thread to UpdateSuccessAction or UpdateErrorAction, which store the result and notify the
 * current listener. startUpgradeService later reads that stored result and launches UpgradeService
 * with it, so it does nothing until a check has succeeded. The listener and result fields are
 * package-private so those action classes can reach them.
 */
package com.evnonix.rose.app.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.DeviceInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class UpgradeManager {
  private static UpgradeManager instance = null;
  private Subscription subscription;

  /**
   * Lazy singleton; synchronized so concurrent first calls cannot create two managers.
   */
  public static synchronized UpgradeManager getInstance() {
    if (instance == null) {
      instance = new UpgradeManager();
    }
    return instance;
  }

  UpgradeListener listener = null;
  SysApi.UpdateResult updateResult = null;

  private UpgradeManager() {
  }

  public final UpgradeManager setListener(UpgradeListener listener) {
    this.listener = listener;
    return this;
  }

  final void hideLoading() {
    if (listener != null) {
      listener.hideLoading();
    }
  }

  public final void checkUpdate() {
    // A new check cancels a still-running one, so a stale response cannot overwrite the result or
    // reach the listener.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    if (listener != null) {
      listener.showLoading();
    }

    subscription = AppComponents.getInstance()
        .getApiClient()
        .create(SysApi.class)
        .checkUpdate("android", DeviceInfo.versionName)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            UpdateSuccessAction.create(this),
            UpdateErrorAction.create(this));
  }

  public final void startUpgradeService() {
    // Needs a result that flags an update, carries a release and has a non-empty URL; e.g.
    // update=false and force_update=false starts nothing even if a URL is present.
    boolean canUpgrade = updateResult != null
        && (updateResult.update || updateResult.force_update)
        && updateResult.release != null
        && !TextUtils.isEmpty(updateResult.release.url);
    if (canUpgrade) {
      Intent intent = new Intent(TTYCApplication.context, UpgradeService.class);
      // The whole result travels as a serializable extra; UpgradeService reads it back under the
      // same key.
      intent.putExtra("UpdateResult", updateResult);
      TTYCApplication.context.startService(intent);
    }
  }
}
