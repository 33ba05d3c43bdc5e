/*
 * Settings screen opened through the route "setting". On create it binds its views, hides the
 * logout row when nobody is logged in, and shows the hotline, the size of the image cache folder
 * and both version labels. Every tappable row funnels into onClick, which picks the action by view
 * id: open a page, call the service line, wipe and re-measure the cache, open the store listing,
 * check for upgrades, or confirm logout. The cache path is computed once in onCreate and kept in
 * cachePath so the clear action can reuse it.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.app.upgrade.ActivityUpgradeListener;
import com.evnonix.rose.app.upgrade.UpgradeManager;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.FileUtils;
import com.evnonix.rose.utils.PhoneUtils;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.view.dialog.AlertDialogs;

import java.io.File;

@Route(route = "setting")
public class MoreActivity extends BaseActivity {

	@Bind(R.id.TextViewCacheSize)
	TextView mTextViewCacheSize;

	@Bind(R.id.TextViewVersion)
	TextView mTextViewVersion;

	@Bind(R.id.TextViewVersion2)
	TextView mTextViewVersion2;

	@Bind(R.id.TextViewServicePhone)
	TextView mTextViewServicePhone;

	@Bind(R.id.LayoutLogout)
	ViewGroup mLayoutLogout;

	/**
	 * Lives only as long as this activity instance, so leaving and reopening the screen starts the
	 * tap count again from 0.
	 */
	private int clickCount;
	private String cachePath;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MoreActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbar(ToolbarStyle.RETURN_TITLE, "更多");
		setContentView(R.layout.activity_more);
		// Must follow setContentView, because binding looks the views up in the content just set;
		// the fields used below are null before this call.
		ButterKnife.bind(this);

		if (!AccountManager.getInstance().isLoggedIn()) {
			mLayoutLogout.setVisibility(View.GONE);
		}
		mTextViewServicePhone.setText(
				SysConfigStore.getInstance().getHotlines());

		// Same folder that the clear action deletes; it sits under the app's cache dir, as
		// cacheDir/picasso-cache.
		cachePath = getApplicationContext().getCacheDir().getAbsolutePath() + "/picasso-cache";
		updateCacheSize(cachePath);

		mTextViewVersion.setText("v1.2.2");
		mTextViewVersion2.setText("v1.2.2");
	}

	@OnClick({
			R.id.LogoImageView,
			R.id.LayoutAboutUs, R.id.LayoutProtocol, R.id.LayoutServicePhone,
			R.id.LayoutClearCache, R.id.LayoutComment, R.id.LayoutCheckUpgrade, R.id.LayoutLogout})
	public void onClick(View v) {
		// An id bound to this method without a matching case does nothing, since the switch has no
		// default.
		switch (v.getId()) {
			case R.id.LogoImageView:
				clickCount++;

				// Tapping the logo 12 times opens the developer settings
				if (clickCount == 12) {
					clickCount = 0;
					startActivity(new Intent(this, DevSettingActivity.class));
				}
				break;

			case R.id.LayoutAboutUs:
				AboutActivity.start(this);
				break;

			case R.id.LayoutProtocol:
				Router.getInstance().open(MoreActivity.this,
						getString(R.string.web_host) + "/protocol/user");
				break;

			case R.id.LayoutServicePhone:
				PhoneUtils.callService(MoreActivity.this);
				break;

			case R.id.LayoutClearCache:
				// Deletes first and then re-measures, so the label shows the folder's size after
				// the deletion.
				FileUtils.deleteDirectory(cachePath);
				updateCacheSize(cachePath);
				ToastUtils.showToast(MoreActivity.this, "清除缓存成功");
				break;

			case R.id.LayoutComment:
				try {
					// A market: URI for this package opens the store app. If no app handles it,
					// startActivity throws ActivityNotFoundException, which is caught below, so
					// the tap only logs the error.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;

			case R.id.LayoutCheckUpgrade:
				// setListener returns the manager, so the check runs right after this screen's
				// listener is set on the shared instance.
				UpgradeManager.getInstance()
						.setListener(new ActivityUpgradeListener(MoreActivity.this, false, true))
						.checkUpdate();
				break;

			case R.id.LayoutLogout:
				AlertDialogs.showConfirmDialog(MoreActivity.this, "",
						"确认退出登录？",
						"确认",
						"取消",
						MoreLogoutCallback.create(MoreActivity.this), null);
				break;
		}
	}

	/**
	 * The size in bytes is divided by 1024 twice to give megabytes with two decimals: 3,145,728
	 * bytes shows 3.00 and 1,572,864 shows 1.50. The float cast keeps the division fractional
	 * instead of integer.
	 */
	private void updateCacheSize(String cachePath) {
		mTextViewCacheSize.setText(
				String.format("缓存大小 %.2f M",
						((float) FileUtils.getDirectorySize(new File(cachePath))) / 1024 / 1024));
	}

	// Logs out and restarts the home screen with the login prompt
	void logout() {
		AccountManager.getInstance().logout();
		Intent intent = new Intent(this, HomeActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the current task first, so this screen and
		// everything beneath it are removed, and pressing back from home will not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("show_login", true);
		startActivity(intent);
	}

}
