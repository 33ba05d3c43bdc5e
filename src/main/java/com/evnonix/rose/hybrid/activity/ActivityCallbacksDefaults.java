/*
 * Static default bodies for the callbacks, taking the callbacks instance explicitly; every void
 * method does nothing, and onActivityResult and onBackKeyDown both return false. onDestroy has a
 * default here although the callbacks interface declares no such method.
 */
package com.evnonix.rose.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;

public class ActivityCallbacksDefaults {
  public static void onPause(ActivityCallbacks callbacks, BridgeWebView webView) {

  }

  public static void onResume(ActivityCallbacks callbacks, BridgeWebView webView) {

  }

  public static void onDestroy(ActivityCallbacks callbacks, BridgeWebView webView) {

  }

  public static boolean onActivityResult(ActivityCallbacks callbacks, BridgeWebView webView, int requestCode, int resultCode, Intent data) {
    return false;
  }

  public static void onSaveInstanceState(ActivityCallbacks callbacks, BridgeWebView webView, Bundle outState) {

  }

  public static void onRestoreInstanceState(ActivityCallbacks callbacks, BridgeWebView webView, Bundle savedInstanceState) {

  }

  public static boolean onBackKeyDown(ActivityCallbacks callbacks, BridgeWebView webView) {
    return false;
  }
}
