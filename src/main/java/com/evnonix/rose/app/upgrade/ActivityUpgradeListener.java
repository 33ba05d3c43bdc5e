/*
 * Shows the outcome of an update check inside one activity: a loading indicator around the
 * request, then a forced-upgrade alert, an optional-upgrade dialog, an up-to-date toast or an
 * error. The activity is held through a SoftReference, and every callback first checks that it
 * still exists and is not finishing, so callbacks that arrive after the screen closes do nothing.
 * The silent flag turns off the up-to-date toast and errors. The showProgress flag turns the
 * loading indicator on or off.
 */
package com.evnonix.rose.app.upgrade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.view.dialog.AlertDialogs;

import java.lang.ref.SoftReference;

public final class ActivityUpgradeListener implements UpgradeListener {
  /**
   * Soft rather than strong, so this listener does not on its own keep the activity reachable
   * while UpgradeManager's singleton holds it; get() may return null later.
   */
  private SoftReference<BaseActivity> activityRef;
  private boolean silent;
  private boolean showProgress;

  public ActivityUpgradeListener(BaseActivity activity, boolean silent, boolean showProgress) {
    this.activityRef = new SoftReference<>(activity);
    this.silent = silent;
    this.showProgress = showProgress;
  }


  @Override public final void showLoading() {
    if (showProgress && isActivityAlive()) {
      activityRef.get().showLoading("", true);
    }
  }

  @Override public final void hideLoading() {
    if (showProgress && isActivityAlive()) {
      activityRef.get().dismissLoading();
    }
  }

  @Override public final void onUpdateChecked(SysApi
      .UpdateResult updateResult) {
    if (isActivityAlive()) {
      // A forced update takes precedence over the optional flag; the positive callback starts the
      // upgrade service, and the DismissCallback ends the process.
      if (updateResult.force_update) {
        AlertDialogs.showAlertDialog(activityRef.get(), "",
            "",
            "", ForceUpgradeListener
                .getInstance(), CancelExitListener
                .getInstance());
      } else if (updateResult.update) {
        // Inflated with a null parent; the title and message views must exist in dialog_upgrade,
        // or the setText calls below throw.
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.dialog_upgrade, null);
        TextView titleView = ButterKnife.findById(view, R.id.title);
        TextView messageView = ButterKnife.findById(view, R.id.message);
        titleView.setText(String.format("检查到新版本%s", updateResult.release.version));
        messageView.setText(updateResult.release.content.replace("", "\n"));
        AlertDialogs.showViewDialog(activityRef.get(), view,
            "",
            "", OptionalUpgradeListener
                .getInstance());
      } else {
        // Reached when neither update flag is set; only a non-silent check tells the user there is
        // nothing to install.
        if (!silent && isActivityAlive()) {
          ToastUtils.showToast(activityRef.get(), "当前已经是最新版本，无需更新");
        }
      }
    }
  }

  @Override public final void onError(Throwable throwable) {
    if (!silent && isActivityAlive()) {
      activityRef.get().showError(throwable);
    }
  }

  private boolean isActivityAlive() {
    return activityRef.get() != null && !activityRef.get().isFinishing();
  }
}
