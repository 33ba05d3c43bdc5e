/*
 * Base screen for the app. Each subclass's content is wrapped in a vertical layout, with an
 * optional toolbar above it and a ViewStateContainer over it, so the screen can switch between
 * content, loading, empty and error views. Lifecycle callbacks register the activity with
 * ActivityStack and ForegroundTracker and log a page view shortly after creation. On destroy, Rx
 * subscriptions and the loading dialog are released. setToolbar must be called after onCreate,
 * which builds the outer layout, and before setContentView. The page title feeds event parameters
 * and the route_from extra of activities started from here.
 */
package com.evnonix.rose.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.squareup.otto.Bus;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.view.ViewStateContainer;
import com.evnonix.rose.log.Event;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.ActivityStack;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.utils.ForegroundTracker;
import com.evnonix.rose.utils.LoadingDialog;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.utils.exception.HttpIssueException;
import com.evnonix.rose.utils.exception.SerializableCastException;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.Subscription;

public class BaseActivity extends AppCompatActivity {

    /**
     * Shared event bus taken from AppComponents in onCreate; null until then.
     */
    public Bus bus;

    /**
     * Set only through setToolbar. When null, getPageTitle falls back to the custom title or an
     * empty string.
     */
    private ToolbarWrapper toolbarWrapper;
    /**
     * Rx subscriptions owned by this screen; each is unsubscribed and the list cleared in
     * onDestroy.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Package-private so LoadingCancelListener can clear it; null whenever no dialog is held.
     */
    LoadingDialog loadingDialog;
    private ViewStateContainer statusView;
    /**
     * Becomes true on any setContentView call and from then on makes setToolbar throw, because the
     * toolbar must be added to contentLayout before the content to sit above it.
     */
    private boolean contentViewSet = false;
    /**
     * Outer vertical layout that becomes the real window content: toolbar first, then the content
     * wrapper or views from addContentView.
     */
    private LinearLayout contentLayout;
    private View contentView;
    /**
     * Fragment whose startActivityFromFragment request is waiting for a result. Only one is kept,
     * so a second request replaces the first.
     */
    private Fragment pendingFragment;

    /**
     * When non-empty, overrides the toolbar text as the page title used for logging and events.
     */
    private String customTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder().append(getLocalClassName()).append(" onCreate");

        // The outer layout must exist before subclasses call setToolbar or setContentView, both of
        // which add views to it.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(this);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        bus = AppComponents.getInstance().getBus();
        // A non-empty title extra in the launching intent becomes the title, which also updates
        // the toolbar if one is already set; exceptions from setTitle are ignored.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            try {
                setTitle(getIntent().getStringExtra("title"));
            } catch (Exception e) {
            }
        }
        // On API 21 and above, an action bar supplied by the theme gets zero elevation, so no
        // shadow shows under it.
        if (Build.VERSION.SDK_INT >= 21 && getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
        // Registered here and removed in onDestroy.
        ActivityStack.push(this);
        // A subclass that calls setTimingEnabled(false) before super.onCreate suppresses this page
        // log, since the flag starts out true.
        checkPageLog();
    }

    public void checkPageLog() {
        if (timingEnabled) {
            postPageLog();
        }
    }

    /**
     * The 1 ms delay queues the log on the calling thread's looper, so when called from onCreate
     * it runs after onCreate and any subclass setup return, and getPageTitle sees the title they
     * set.
     */
    public void postPageLog() {
        new Handler().postDelayed(PageLogRunnable.forActivity(this), 1);
    }

    /**
     * Gates both the page log in onCreate and startTiming; true from construction.
     */
    private boolean timingEnabled = true;

    public final void setTimingEnabled(boolean enable) {
        timingEnabled = enable;
    }

    /**
     * Order is custom title, then toolbar text, else an empty string; for example, with no custom
     * title and a toolbar showing Orders, the result is Orders.
     */
    public final String getPageTitle() {
        String pageTitle = "";
        if (!TextUtils.isEmpty(customTitle)) {
            pageTitle = customTitle;
        } else if (toolbarWrapper != null) {
            pageTitle = "" + toolbarWrapper.mTextViewTitle.getText();
        }
        return pageTitle;
    }

    public final void setCustomTitle(String title) {
        customTitle = title;
    }

    /**
     * Builds an event with two parameters: the current user id from AccountManager and
     * getPageTitle().
     */
    public Event createEvent(String eventId) {
        return new Event(eventId).addParam("用户ID", AccountManager.getInstance().getUserId()).addParam("当前页面", getPageTitle());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Empty when there is no intent, but null when the intent lacks the route_from extra.
     */
    public final String getRouteFrom() {
        return getIntent() == null ? "" : getIntent().getStringExtra("route_from");
    }

    /**
     * Created lazily and reused, so setContentView and the state helpers below share one
     * container.
     */
    public final ViewStateContainer getStatusView() {
        if (statusView == null) {
            statusView = new ViewStateContainer(this);
        }
        return statusView;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        pendingFragment = null; // a request started by the activity itself has no fragment to forward the result to
        // Each activity started through this path receives the title of the page it came from as
        // route_from.
        intent.putExtra("route_from", getPageTitle());
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // A request code of -1 expects no result, so no fragment is remembered.
        if (requestCode == -1) {
            super.startActivityForResult(intent, -1);
        } else {
            // This goes through the superclass directly, skipping this class's override, so no
            // route_from extra is added; the result comes back to this activity's onActivityResult
            // and is forwarded from there.
            super.startActivityForResult(intent, requestCode);
            pendingFragment = fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to the fragment recorded by startActivityFromFragment, then clears it, so each
        // result reaches that fragment once.
        if (pendingFragment != null) {
            pendingFragment.onActivityResult(requestCode, resultCode, data);
            pendingFragment = null;
        }
    }

    public final void setToolbar(ToolbarStyle style) {
        // Uses the current activity title, for example one set from the title intent extra in
        // onCreate.
        setToolbar(style, getTitle());
    }

    public final void setToolbar(ToolbarStyle style, CharSequence title) {
        setToolbar(ToolbarFactory.createToolbar(this, style, title, 0, null));
    }

    public final void setToolbar(ToolbarStyle style, CharSequence title, CharSequence buttonText, View.OnClickListener buttonClickListener) {
        setToolbar(ToolbarFactory.createToolbar(this, style, title, buttonText, buttonClickListener));
    }

    /**
     * Requires that onCreate has built contentLayout and that setContentView has not yet run; a
     * null wrapper adds no toolbar.
     */
    public final void setToolbar(ToolbarWrapper wrapper) {
        if (contentViewSet) {
            throw new UnsupportedOperationException("setToolbar方法必须在setContentView之前调用！");
        }

        toolbarWrapper = wrapper;
        if (toolbarWrapper != null) {
            // Added first to the vertical layout so it sits above the content, with its height
            // taken from the actionbar_height dimension.
            contentLayout.addView(toolbarWrapper.getToolbar(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.actionbar_height)));
            setSupportActionBar(toolbarWrapper.getToolbar());
            // The action bar's own title is turned off so only the wrapper's title text appears;
            // setTitle keeps that text in step.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // Any action bar already showing is hidden before the toolbar replaces it.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // Walks up the delegate's class chain looking for AppCompatDelegateImplBase by name; if no
        // class in the chain matches, the fields below are left untouched.
        Class<?> clazz = getDelegate().getClass();
        Class delegateImplBase = null;
        while (clazz != null) {
            if (clazz.getName().equals("android.support.v7.app.AppCompatDelegateImplBase")) {
                delegateImplBase = clazz;
                break;
            }
            clazz = clazz.getSuperclass();
        }
        if(delegateImplBase != null){
            try {
                // Marking the window as having no action bar and clearing the cached one lets the
                // support library accept the toolbar even when the theme already supplied a bar.
                // Any reflection failure is printed and the method carries on.
                Field hasActionBar = delegateImplBase.getDeclaredField("mHasActionBar");
                hasActionBar.setAccessible(true);
                hasActionBar.setBoolean(getDelegate(), false);
                Field windowNoTitle = delegateImplBase.getDeclaredField("mWindowNoTitle");
                windowNoTitle.setAccessible(true);
                windowNoTitle.setBoolean(getDelegate(), true);
                Field actionBar = delegateImplBase.getDeclaredField("mActionBar");
                actionBar.setAccessible(true);
                actionBar.set(getDelegate(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null toolbar only hides the old bar and resets the delegate fields.
        if (toolbar != null) {
            super.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params, so the content
        // fills its wrapper through matchParentParams.
        wrapContent(getLayoutInflater().inflate(layoutResID, null), matchParentParams());
        contentViewSet = true;
    }

    @Override
    public void setContentView(View view) {
        wrapContent(view, matchParentParams());
        contentViewSet = true;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        wrapContent(view, params);
        contentViewSet = true;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Adds the view straight into contentLayout after its existing children, outside the
        // status wrapper, then sets that layout as the content again.
        contentLayout.addView(view, params);
        super.setContentView(contentLayout, matchParentParams());
    }

    /**
     * Content sits in its own FrameLayout so the status view can swap states inside that frame
     * while the toolbar above stays visible; the content state is shown first.
     */
    private void wrapContent(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        FrameLayout wrapperLayout = new FrameLayout(this);
        wrapperLayout.addView(view, params);
        contentLayout.addView(wrapperLayout, matchParentParams());
        super.setContentView(contentLayout, matchParentParams());
        getStatusView().setContainerView(wrapperLayout);
        getStatusView().showContent();
    }

    private static ViewGroup.LayoutParams matchParentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the toolbar text, which getPageTitle reads, in step with the platform title, which
        // setToolbar(style) reads.
        if (toolbarWrapper != null) {
            toolbarWrapper.setTitle(title);
        }
        super.setTitle(title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new StringBuilder().append(getLocalClassName()).append(" onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        new StringBuilder().append(getLocalClassName()).append(" onRestoreInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        new StringBuilder().append(getLocalClassName()).append(" onPause");
    }

    /**
     * Holds the start time after startTiming; stopTiming overwrites it with the elapsed
     * milliseconds.
     */
    private long startTime = 0;
    public final void startTiming() {
        if (timingEnabled) {
            startTime = System.currentTimeMillis();
        }
    }

    public final void stopTiming() {
        // For example, a start at 10000 ms and a stop at 12500 ms leaves 2500, which
        // getElapsedSeconds reports as 2.5.
        startTime = System.currentTimeMillis() - startTime;
        Log.d("timing", "interval=" + startTime);
    }

    public final float getElapsedSeconds() {
        return startTime / 1000f;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any soft keyboard left open each time this screen resumes.
        hideKeyboard();
        new StringBuilder().append(getLocalClassName()).append(" onResume");

        // 诸葛IO代码埋点
        ZhugeSDK.getInstance().init(getApplicationContext(), SysConfigStore.getInstance().getZhugeAppKey(), DeviceInfo.getChannel());
    }

    @Override
    protected void onStart() {
        new StringBuilder().append(getLocalClassName()).append(" onStart");

        // The tracker is told before the superclass runs; onStop makes the matching call.
        ForegroundTracker.getInstance().onActivityStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        new StringBuilder().append(getLocalClassName()).append(" onStop");

        ForegroundTracker.getInstance().onActivityStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        new StringBuilder().append(getLocalClassName()).append(" onDestroy");

        // Subscriptions are cut and the dialog dismissed before the activity goes away, so neither
        // outlives it.
        unsubscribeAll();
        dismissLoading();
        ActivityStack.pop(this);
        super.onDestroy();
    }

    /**
     * Held until onDestroy unsubscribes it.
     */
    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar home button and the hardware back key both end in goBack.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Each back key press is consumed here, so the framework's own back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void goBack() {
        // When this screen is alone in its task and is not HomeActivity, HomeActivity is started,
        // with any instance above it cleared and an existing top instance reused, so leaving lands
        // on home rather than closing the task.
        if (isTaskRoot() && !getClass().getName().equals(HomeActivity.class.getName())) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        finish();
    }

    public final void showLoading(String message, boolean cancelable) {
        // Any current dialog is dismissed first, so at most one loading dialog is held; nothing is
        // shown while the activity is finishing.
        dismissLoading();
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // The cancel listener only drops the reference, since a cancelled dialog is already
            // closed.
            loadingDialog.show(message, cancelable, LoadingCancelListener.forActivity(this));
        }
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void hideKeyboard() {
        // Does nothing when no view has focus or the focused view has no window token.
        View focusView = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focusView != null) {
            IBinder token = focusView.getWindowToken();
            if (token != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    public final void onError(Throwable cause) {
        showError(cause);
    }

    public final void showError(Throwable cause) {
        // Loading is dismissed first. A toast then depends on the error type: an
        // HttpIssueException's message unless it is marked handled, or the cause's message when a
        // RetrofitError wraps a SerializableCastException. Other RetrofitErrors get the generic
        // network error string, and any other throwable gets no toast.
        dismissLoading();
        assert cause != null;
        if (cause instanceof HttpIssueException) {
            if (!((HttpIssueException) cause).isHandled()) {
                ToastUtils.showToast(this, cause.getMessage());
            }
        } else if (cause instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) cause;
            Throwable throwable = retrofitError.getCause();
            if (throwable != null && throwable instanceof SerializableCastException) {
                ToastUtils.showToast(this, throwable.getMessage());
            } else {
                ToastUtils.showToast(this, getString(R.string.error_string_retrofit_network));
                if (!retrofitError.isNetworkError()) {
                    retrofitError.getMessage();
                }
            }
        } else {
            cause.getMessage();
        }
    }

    /**
     * These four switch the shared status view, acting on the container that setContentView handed
     * it.
     */
    public final void showEmpty() {
        getStatusView().showEmpty();
    }

    public final void showLoadingState() {
        getStatusView().showLoading();
    }

    public final void showContent() {
        getStatusView().showContent();
    }

    public final void showErrorState() {
        getStatusView().showError();
    }

    public final ToolbarWrapper getToolbarWrapper() {
        return toolbarWrapper;
    }
}
