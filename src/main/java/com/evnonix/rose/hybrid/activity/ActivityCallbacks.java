/*
 * Hooks a host activity passes on, each with the page's BridgeWebView, for pause, resume, activity
 * results, saved state and the back key; the two boolean methods return a value for the caller to
 * act on.
 */
package com.evnonix.rose.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;

public interface ActivityCallbacks {
    void onPause(BridgeWebView webView);

    void onResume(BridgeWebView webView);

    boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(BridgeWebView webView, Bundle outState);

    void onRestoreInstanceState(BridgeWebView webView, Bundle savedInstanceState);

    boolean onBackKeyDown(BridgeWebView webView);
}
