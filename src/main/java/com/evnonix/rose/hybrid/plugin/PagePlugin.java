/*
 * Runs page-level bridge calls against the hosting activity: closing it with or without a result,
 * setting its title, showing or hiding the toolbar, toggling full screen and adding toolbar
 * buttons. Depending on the call, the context given at construction is cast to Activity,
 * BaseActivity or JsBridgeActivity, so it must be an instance of whichever type each handled call
 * needs. The lifecycle hooks are forwarded unchanged to ActivityCallbacksDefaults with this plugin
 * as the owner.
 */
package com.evnonix.rose.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.hybrid.activity.ActivityCallbacks;
import com.evnonix.rose.hybrid.activity.ActivityCallbacksDefaults;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;
import com.evnonix.rose.hybrid.view.HBToolbarWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PagePlugin implements ActivityCallbacks, BridgePlugin {
    /**
     * Host context; the window, toolbar and close branches of execute cast it, so a context of the
     * wrong type throws ClassCastException on those calls.
     */
    public Context context = null;

    public PagePlugin(Context context) {
        super();

        this.context = context;
    }

    @Override
    public String getName() {
        return "Page";
    }

    @Override
    public boolean execute(String type, JSONObject data, BridgeCallback callback) {
        // setResult runs before finish so the starting activity receives the result. The result
        // object travels as its JSON string under the extra result, e.g. {"id":3} arrives as the
        // string {"id":3}. When result is absent or not an object, the intent carries no extra but
        // the code is still RESULT_OK.
        if ("closeWithResult".equals(type)) {
            JSONObject result = data.optJSONObject("result");
            Intent intent = new Intent();

            if (result != null) {
                intent.putExtra("result", result.toString());
            }

            Activity activity = (Activity) context;

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if ("close".equals(type)) {
            ((Activity) context).finish();
        } else if ("updateTitle".equals(type)) {
            String title = data.optString("title");
            ((BaseActivity) context).setTitle(title);
        } else if ("setNavigationBarHidden".equals(type)) {
            // optBoolean yields false when hidden is missing, so such calls show the toolbar.
            boolean hidden = data.optBoolean("hidden");
            if (hidden) {
                ((BaseActivity) context).getToolbarWrapper().getView().setVisibility(View.GONE);
            } else {
                ((BaseActivity) context).getToolbarWrapper().getView().setVisibility(View.VISIBLE);
            }
        } else if ("setFullScreen".equals(type)) {
            // A missing full flag reads as false and takes the exit path.
            boolean full = data.optBoolean("full");

            if (full) {
                WindowManager.LayoutParams attrs = ((JsBridgeActivity) context).getWindow().getAttributes();
                // FLAG_FULLSCREEN is set on the attribute object and written back with
                // setAttributes, while FLAG_LAYOUT_NO_LIMITS is added directly so the window may
                // extend beyond the screen decorations.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((JsBridgeActivity) context).getWindow().setAttributes(attrs);
                ((JsBridgeActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                WindowManager.LayoutParams attrs = ((JsBridgeActivity) context).getWindow().getAttributes();
                // The exit path mirrors the enter path; the AND with the inverted mask removes
                // only FLAG_FULLSCREEN and leaves other window flags as they were.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((JsBridgeActivity) context).getWindow().setAttributes(attrs);
                ((JsBridgeActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } else if ("enablePullRefresh".equals(type)) {
            // pull refresh actions are accepted without doing anything
        } else if ("disablePullRefresh".equals(type)) {

        } else if ("startPullRefreshLoading".equals(type)) {

        } else if ("finishPullRefreshLoading".equals(type)) {

        } else if ("addNavigationItem".equals(type)) {
            // title is null when absent. Each tap on the added right button answers this call's
            // callback with an empty JSON object through CallbackClickListener, so the call may be
            // answered many times or never.
            String title = data.optString("title", null);
            String icon = data.optString("icon", null);
            ((HBToolbarWrapper) ((JsBridgeActivity) context).getToolbarWrapper()).showRightButton(title, CallbackClickListener.create(callback));

        } else if ("clearNavigationItems".equals(type)) {
            ((HBToolbarWrapper) ((JsBridgeActivity) context).getToolbarWrapper()).clearRightButtons();
        } else if ("addNavigationItemList".equals(type)) {
            String title = data.optString("title", null);
            String icon = data.optString("icon", null);
            JSONArray items = data.optJSONArray("items");
        } else {
            // False reports the type as unhandled; every recognised type, including the no-op pull
            // refresh ones, returns true.
            return false;
        }

        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void onPause(BridgeWebView webView) {
        // Each lifecycle hook passes this plugin and the web view to the shared defaults and
        // returns their result unchanged.
        ActivityCallbacksDefaults.onPause(this, webView);
    }

    @Override
    public void onResume(BridgeWebView webView) {
        ActivityCallbacksDefaults.onResume(this, webView);
    }

    @Override
    public boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data) {
        return ActivityCallbacksDefaults.onActivityResult(this, webView, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(BridgeWebView webView, Bundle bundle) {
        ActivityCallbacksDefaults.onSaveInstanceState(this, webView, bundle);
    }

    @Override
    public void onRestoreInstanceState(BridgeWebView webView, Bundle bundle) {
        ActivityCallbacksDefaults.onRestoreInstanceState(this, webView, bundle);
    }

    @Override
    public boolean onBackKeyDown(BridgeWebView webView) {
        return ActivityCallbacksDefaults.onBackKeyDown(this, webView);
    }
}
