/*
 * Stateless singleton click callback for the optional-upgrade dialog; same effect as the forced
 * one, handing off to UpgradeManager.startUpgradeService, which reuses the last stored check
 * result.
 */
package com.evnonix.rose.app.upgrade;

import com.evnonix.rose.view.dialog.ClickCallback;

final class OptionalUpgradeListener implements ClickCallback {
  private OptionalUpgradeListener() {
  }

  private static final OptionalUpgradeListener INSTANCE = new OptionalUpgradeListener();

  public static ClickCallback getInstance() {
    return INSTANCE;
  }

  @Override public final void onClick() {
    UpgradeManager.getInstance().startUpgradeService();
  }
}
