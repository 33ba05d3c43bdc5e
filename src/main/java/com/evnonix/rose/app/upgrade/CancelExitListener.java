/*
 * Shared dismiss callback for the forced-upgrade alert: closing that alert ends the whole process
 * with exit status 0, rather than finishing one activity.
 */
package com.evnonix.rose.app.upgrade;

import com.evnonix.rose.view.dialog.DismissCallback;

final class CancelExitListener implements DismissCallback {
  private CancelExitListener() {
  }

  private static final CancelExitListener INSTANCE = new CancelExitListener();

  public static DismissCallback getInstance() {
    return INSTANCE;
  }

  @Override
  public final void onDismiss() {
    System.exit(0);
  }
}
