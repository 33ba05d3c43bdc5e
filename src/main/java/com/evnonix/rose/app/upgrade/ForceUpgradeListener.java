/*
 * Stateless singleton click callback for the forced-upgrade alert; it asks UpgradeManager to start
 * the download service, which proceeds only if the stored check result has a release URL.
 */
package com.evnonix.rose.app.upgrade;

import com.evnonix.rose.view.dialog.ClickCallback;

final class ForceUpgradeListener implements ClickCallback {
  private ForceUpgradeListener() {
  }

  private static final ForceUpgradeListener INSTANCE = new ForceUpgradeListener();

  public static ClickCallback getInstance() {
    return INSTANCE;
  }

  @Override public final void onClick() {
    UpgradeManager.getInstance().startUpgradeService();
  }
}
