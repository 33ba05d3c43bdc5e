/*
 * Home screen with three tab fragments (project, friend and my) that are switched through a
 * TabPageIndicator. A tap on a LoginRequired tab while logged out stores its index and opens
 * login, and a later onLogin selects that tab. Tab markers come from cached NoticeMessage counts
 * and are refreshed on NewFriendEvent and NewMessageEvent from the app bus. At startup it checks
 * for contacts to upload, starts notice polling, opens a web page given by intent extras,
 * identifies the user to analytics and checks for an upgrade. Back must be pressed twice within
 * 800 ms to exit.
 */
package com.evnonix.rose.page.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.upgrade.ActivityUpgradeListener;
import com.evnonix.rose.app.upgrade.UpgradeManager;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.home.LoginRequired;
import com.evnonix.rose.page.home.OnFragmentSelectedListener;
import com.evnonix.rose.page.home.OnFragmentVisibleListener;
import com.evnonix.rose.page.home.TabBadgeUpdater;
import com.evnonix.rose.page.home.event.NewFriendEvent;
import com.evnonix.rose.page.home.event.NewMessageEvent;
import com.evnonix.rose.page.home.fragment.FriendFragment;
import com.evnonix.rose.page.home.fragment.MyFragment;
import com.evnonix.rose.page.home.fragment.ProjectFragment;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.utils.NoticeManager;
import com.evnonix.rose.utils.ResourceUtils;
import com.evnonix.rose.view.widget.TabPageIndicator;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "home")
public class HomeActivity extends BaseActivity implements TabBadgeUpdater {

  private static final String TAG = HomeActivity.class.getSimpleName();

  @Bind(R.id.TabPageIndicator)
  TabPageIndicator mTabPageIndicator;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, HomeActivity.class));
  }

  /**
   * -1 means no tab is waiting for login. onPending stores a LoginRequired tab's index here, and
   * onLogin selects that tab and resets the value so that a later login does not switch tabs
   * again.
   */
  int pendingTabIndex = -1;
  /**
   * Tab order is 0 project, 1 friend, 2 my; the same index selects a fragment and locates its
   * marker in the indicator.
   */
  List<Fragment> fragments = new ArrayList<>();
  /**
   * Registered in onCreate and removed in onDestroy; only onLogin acts.
   */
  private AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener() {
    @Override
    public void onUpdate(UserInfo userInfo) {

    }

    @Override
    public void onLogin(UserInfo userInfo) {
      if (pendingTabIndex >= 0) {
        mTabPageIndicator.setSelected(pendingTabIndex);
        pendingTabIndex = -1;
      }
      // 启动通知轮询
      NoticeManager.getInstance().startPolling();
    }

    @Override
    public void onLogout() {
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_home);
    ButterKnife.bind(this);

    AccountManager.getInstance().addListener(accountListener);
    // Both registrations are undone in onDestroy. The bus registration is what lets the Subscribe
    // methods refresh the markers.
    AppComponents.getInstance().getBus().register(this);

    // This order must match the tab name and icon arrays, since tab i maps to fragments.get(i).
    fragments.add(ProjectFragment.newInstance());
    fragments.add(FriendFragment.newInstance());
    fragments.add(MyFragment.newInstance());

    String[] tabNames = getResources().getStringArray(R.array.tab_names);
    int[] normalIcons = ResourceUtils.getResourceIds(this, R.array.tab_icons_normal);
    int[] activeIcons = ResourceUtils.getResourceIds(this, R.array.tab_icons_active);
    // One entry is built per tab name. The icon arrays are read at the same index, so they need at
    // least as many entries as there are names.
    List<TabPageIndicator.TabResource> tabResources = new ArrayList<>(0);
    if (tabNames != null && tabNames.length != 0) {
      for (int i = 0; i < tabNames.length; i++) {
        tabResources.add(new TabPageIndicator.TabResource(tabNames[i], normalIcons[i], activeIcons[i]));
      }
    }
    mTabPageIndicator.setTabViewResources(tabResources);
    mTabPageIndicator
        .setTabMenuSelectedListener(new TabPageIndicator.OnTabMenuSelectedListener() {

          @Override
          public void onSelected(int index) {
            // getFragment returns null for an index outside the list, and then nothing happens.
            Fragment fragment = getFragment(index);

            if (fragment != null) {
              // A fragment is added to ContentFrame only on its first selection; later selections
              // only show it.
              if (!fragment.isAdded()) {
                FragmentTransaction ft =
                    getSupportFragmentManager().beginTransaction();
                ft.add(R.id.ContentFrame, fragment);
                // Commits even after the state has been saved, so the change can be lost if the
                // activity is restored.
                ft.commitAllowingStateLoss();
              }

              // 隐藏所有fragment，只显示选中的fragment
              FragmentTransaction ft2 =
                  getSupportFragmentManager().beginTransaction();
              for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f == fragment) {
                  ft2.show(f);
                } else {
                  ft2.hide(f);
                }
              }
              ft2.commitAllowingStateLoss();
              // Runs both commits now, so the added and shown state is current for the callbacks
              // below.
              getSupportFragmentManager().executePendingTransactions();

              if (fragment instanceof OnFragmentSelectedListener) {
                ((OnFragmentSelectedListener) fragment).onFragmentSelected();
              }

              // The commits above have run, so isVisible is false only on the first selection,
              // before the fragment has its view; then this callback is skipped.
              if (fragment instanceof OnFragmentVisibleListener
                  && fragment.isVisible()) {
                ((OnFragmentVisibleListener) fragment).onFragmentVisible();
              }
            }
          }

          @Override
          public boolean onPending(int index) {
            // Called with the tapped index. For a LoginRequired tab while logged out it records
            // the index, opens login and answers false; in every other case it answers true.
            Fragment fragment = getFragment(index);
            if (fragment instanceof LoginRequired
                && !AccountManager.getInstance().isLoggedIn()) {
              pendingTabIndex = index;
              LoginActivity.launch(HomeActivity.this);
              return false;
            }
            return true;
          }
        });
    // Called only after the fragments, tab resources and listener are all in place.
    mTabPageIndicator.setSelected(0);

    // Applies markers from the cached counts without waiting for a bus event.
    updateBadges();

    // 启动后如果已经登录，那么执行一次同步
    if (AccountManager.getInstance().isLoggedIn()) {
      // Results arrive on the main thread. A true value posts ContactSynchronizedEvent through
      // ContactSyncAction, and errors are dropped by NoopAction.
      addSubscription(
              ContactManager.getInstance().hasContactsToUpload()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(ContactSyncAction.getInstance(),
                          NoopAction.getInstance()));
    }


    // 启动通知轮询
    NoticeManager.getInstance().startPolling();

    // 处理跳转
    String namespace = getIntent().getStringExtra("sn");
    String jumpUrl = getIntent().getStringExtra("link");
    // Both extras must be non-empty to open WebDetailActivity above the home screen.
    if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(jumpUrl)) {
      WebDetailActivity.start(HomeActivity.this, namespace, jumpUrl);
    }
    //添加统计ID
    if(AccountManager.getInstance().isLoggedIn()){
      JSONObject jsonObject = new JSONObject();
      // Passes the user id as a string, with an empty property object, to the analytics SDK.
      ZhugeSDK.getInstance().identify(getApplicationContext(), ""+AccountManager.getInstance().getUserId(), jsonObject);
    }

    // Returning here skips the upgrade check, so that check runs only when no login screen is
    // requested.
    if (getIntent().getBooleanExtra("show_login", false)) {
      LoginActivity.launch(this);
      return;
    }

    UpgradeManager.getInstance()
        .setListener(new ActivityUpgradeListener(this, true, false))
        .checkUpdate();
  }

  @Override
  protected void onDestroy() {
    // Undoes the onCreate registrations and stops the polling started there and in onLogin.
    AccountManager.getInstance().removeListener(accountListener);
    AppComponents.getInstance().getBus().unregister(this);
    NoticeManager.getInstance().stopPolling();
    super.onDestroy();
  }

  @Subscribe
  public void onNewFriendEvent(NewFriendEvent newFriendEvent) {
    updateBadges();
  }

  @Subscribe
  public void onNewMessageEvent(NewMessageEvent newMessageEvent) {
    updateBadges();
  }

  /**
   * Reads the cached counts; with nothing cached, the markers are left unchanged. A count above
   * zero shows a marker: for example, newFriendCounts 3 shows the friend tab's marker and 0 hides
   * it.
   */
  private void updateBadges() {
    // 本地NoticeMessage缓存
    NoticeMessage noticeMessage =
        ConfigCache.defaultConfig(NoticeMessage.class, false);
    if (noticeMessage != null) {
      // 我的Tab是否显示有新消息提示
      boolean newMessageMarkerVisible =
          noticeMessage.newMessageCounts > 0 ? true : false;
      updateTabBadge(MyFragment.class, newMessageMarkerVisible);

      // 朋友Tab是否显示有新添加通讯录的朋友提示
      boolean newFriendMarkerVisible =
          noticeMessage.newFriendCounts > 0 ? true : false;
      updateTabBadge(FriendFragment.class, newFriendMarkerVisible);
    }
  }

  /**
   * Indices below 0 or past the last fragment give null; with three fragments, 3 returns null.
   */
  public final Fragment getFragment(int position) {
    if (position >= 0 && position <= fragments.size() - 1) {
      return fragments.get(position);
    }
    return null;
  }

  @Override
  public final void updateTabBadge(Class<?> clazz, boolean visible) {
    // 获得标记图片指示器位置
    int index = Integer.MIN_VALUE;
    for (int i = 0; i < fragments.size(); i++) {
      String fragmentName = fragments.get(i).getClass().getSimpleName();
      if (fragmentName.endsWith(clazz.getSimpleName())) {
        index = i;
        break;
      }
    }

    // 从指示器中获取对应图标，设置图标的显示
    View iconContainerView = mTabPageIndicator.getChildAt(index);
    if (iconContainerView != null) {
      ImageView markerView =
          (ImageView) iconContainerView
              .findViewById(R.id.MarkerImageView);
      if (markerView != null) {
        markerView.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * True for 800 ms after the first back press; a second press within that window exits.
   */
  boolean backPressedOnce = false;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Presses at 0 and 500 ms exit. Presses at 0 and 900 ms only show the toast again. Back is
    // always consumed here, and other keys go to the superclass.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      if (backPressedOnce) {
        // Flushes logged events before the activity finishes.
        EventLogger.flush();
        finish();
      } else {
        backPressedOnce = true;
        Toast toast = Toast.makeText(this, "再次点击退出应用", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();
        // Reset backPressedOnce after 800ms
        new Handler().postDelayed(new Runnable() {

          @Override
          public void run() {
            backPressedOnce = false;
          }
        }, 800);
      }
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void checkPageLog() {}
}
