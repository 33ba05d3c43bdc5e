/*
 * Shows a project detail page in a WebView that can switch an embedded video to fullscreen. start
 * passes the project sn and page url as intent extras. onCreate configures the WebView, tries the
 * first load through loadProjectPage, then installs the chrome and page clients and the retry
 * listener on the error layout. onNewIntent replaces the intent and reloads, and projectSn from
 * the latest intent feeds the buy, share and page-log actions.
 */
package com.evnonix.rose.page.project.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.BaseModelActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.page.home.view.ShareHelper;
import com.evnonix.rose.page.project.webview.ProjectWebViewClient;
import com.evnonix.rose.page.project.webview.VideoEnabledWebChromeClient;
import com.evnonix.rose.page.project.webview.VideoEnabledWebView;
import com.evnonix.rose.utils.NetworkUtils;
import com.evnonix.rose.utils.StringUtils;
import com.evnonix.rose.utils.ToastUtils;

import java.lang.reflect.InvocationTargetException;

@Route(route = "project/detail")
public class WebDetailActivity extends BaseModelActivity {

    @Bind(R.id.ViewEnabledWebView)
    VideoEnabledWebView mViewEnabledWebView;
    @Bind(R.id.NonVideoLayout)
    RelativeLayout mNonVideoLayout;
    @Bind(R.id.VideoLayout)
    RelativeLayout mVideoLayout;
    @Bind(R.id.LayoutError)
    RelativeLayout mLayoutError;
    @Bind(R.id.LayoutBottom)
    RelativeLayout mLayoutBottom;

    /**
     * Set once in onCreate; goBack asks it first and stops there when its onBackPressed returns
     * true.
     */
    VideoEnabledWebChromeClient chromeClient;

    /**
     * The extra keys "sn" and "url" must match those read in onCreate, onNewIntent and
     * loadProjectPage.
     */
    public static void start(BaseActivity activity, String sn, String url) {
        Intent intent = new Intent(activity, WebDetailActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    ShareHelper shareHelper;

    /**
     * Project id from the "sn" extra; it is null when the intent has none, and then goes as null
     * to the reward screen, the share lookup and the page log.
     */
    String projectSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(null);
        setContentView(R.layout.activity_web_detail);
        setCustomTitle("项目详情");
        ButterKnife.bind(this);

        mViewEnabledWebView.setHorizontalScrollBarEnabled(false);

        mViewEnabledWebView.getSettings().setJavaScriptEnabled(true);
        mViewEnabledWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mViewEnabledWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mViewEnabledWebView.getSettings().setDomStorageEnabled(true);
        mViewEnabledWebView.getSettings().setUseWideViewPort(true);
        mViewEnabledWebView.getSettings().setDatabaseEnabled(true);
        mViewEnabledWebView.getSettings().setAppCacheEnabled(true);

        final String path = this.getFilesDir().getAbsolutePath() + "ttyc_webview_cache";
        mViewEnabledWebView.getSettings().setDatabasePath(path);
        mViewEnabledWebView.getSettings().setAppCachePath(path);
        mViewEnabledWebView.getSettings().setBlockNetworkImage(false);

        // Android 5.0+: allow mixed content
        if (Build.VERSION.SDK_INT > 20) {
            mViewEnabledWebView.getSettings().setMixedContentMode(0);
        }

        // Keeps the WebView's default agent and appends the app marker, e.g. the default agent
        // followed by " HYBC/" and DeviceInfo.versionName.
        String oldUA = mViewEnabledWebView.getSettings().getUserAgentString();
        mViewEnabledWebView.getSettings().setUserAgentString(oldUA + " HYBC/" + DeviceInfo.versionName);

        // The loading state is shown only when a load actually started; offline or with no url,
        // the page stays as loadProjectPage left it.
        if (loadProjectPage()) {
            showLoadingState();
        }

        // The clients and the retry listener are set whether or not the first load started, so a
        // retry from the error layout loads with them.
        chromeClient = new VideoEnabledWebChromeClient(mNonVideoLayout, mVideoLayout, mViewEnabledWebView);
        chromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Flags are set with |= and cleared with &= ~ so other window flags are kept, and
                // setAttributes is called so the window applies the change.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(1);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mLayoutBottom.setVisibility(View.GONE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(0);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mLayoutBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        mViewEnabledWebView.setWebChromeClient(chromeClient);
        mViewEnabledWebView.setWebViewClient(new ProjectWebViewClient(this));
        mLayoutError.setOnClickListener(WebDetailClickListener.create(this));

        projectSn = getIntent().getStringExtra("sn");

        shareHelper = new ShareHelper(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later reads, including a retry through loadProjectPage, use the new url
        // and sn.
        setIntent(intent);
        String url = getIntent().getStringExtra("url");
        projectSn = getIntent().getStringExtra("sn");
        // Unlike loadProjectPage, this skips the network check and the error layout, and an empty
        // url leaves the current page as it is.
        if (!TextUtils.isEmpty(url)) {
            mViewEnabledWebView.loadUrl(StringUtils.appendTicket(url));
        }
    }

    @Override
    public final void postPageLog() {
        // The log runs from this thread's looper after the current work returns, reading projectSn
        // when the runnable runs rather than when it is posted.
        new Handler().postDelayed(WebDetailRunnable.create(this), 1);
    }

    // Shows the error layout when offline, otherwise loads the url from the intent
    final boolean loadProjectPage() {
        // Returns true only when loadUrl was called; being offline or having an empty or missing
        // url gives false, and only onCreate uses the result.
        if (!NetworkUtils.isNetworkAvailable()) {
            mLayoutError.setVisibility(View.VISIBLE);
            ToastUtils.showToast(this, getString(R.string.error_string_retrofit_network));
            return false;
        } else {
            mLayoutError.setVisibility(View.GONE);
            String url = getIntent().getStringExtra("url");
            Log.d("webdebug", "url=" + url);

            // When online but with no url, the error layout is hidden and nothing loads.
            if (!TextUtils.isEmpty(url)) {
                Log.d("webdebug", "getFormatUrl=" + StringUtils.appendTicket(url));
                mViewEnabledWebView.loadUrl(StringUtils.appendTicket(url));
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.Share, R.id.Buy, R.id.Back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                goBack();
                break;
            case R.id.Buy:
                RewardSchemeActivity.start(this, projectSn);
                break;
            case R.id.Share:
                shareHelper.fetchShareInfo(projectSn);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Finds the public onResume on the WebView's runtime class by reflection, where
            // getMethod also finds inherited public methods, and calls it; any failure is only
            // printed, so the activity lifecycle continues.
            mViewEnabledWebView.getClass().getMethod("onResume").invoke(mViewEnabledWebView, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Same reflective call for onPause, made after super.onPause, with failures printed
            // and ignored.
            mViewEnabledWebView.getClass().getMethod("onPause").invoke(mViewEnabledWebView, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void goBack() {
        // The order matters: the chrome client gets the press first, then the page history, then
        // the base activity's goBack. E.g. after following two links, two presses go back in the
        // WebView and a third reaches super.goBack.
        if (chromeClient == null || !chromeClient.onBackPressed()) {
            if (mViewEnabledWebView.canGoBack()) {
                mViewEnabledWebView.goBack();
            } else {
                super.goBack();
            }
        }
    }

}
