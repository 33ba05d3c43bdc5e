/*
 * Bridge plugin named "Android" that relays activity lifecycle and back-key events to the page in
 * a BridgeWebView. Through the "addFireEvent" action the page opts in to state saving or back-key
 * handling. For those two events the plugin sends a message and then blocks on a shared lock for
 * up to 500 ms. Meanwhile the page answers through the JavaScriptInterface, registered as
 * "AndroidApp" on the first onResume. The answers land in savedState and backResult, which the
 * waiting method reads once the wait ends.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evnonix.rose.hybrid.activity.ActivityCallbacks;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Android implements ActivityCallbacks, BridgePlugin {
    private Context context;
    private final Object lock = new Object();
    private boolean saveStateEnabled = false;
    private boolean keyBackEnabled = false;
    private String savedState;
    private boolean backResult;
    private JavaScriptInterface jsInterface;

    public Android(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return "Android";
    }

    @Override
    public boolean execute(String action, JSONObject params, BridgeCallback callback) {
        // Returns false for any action other than addFireEvent. Unknown event names are accepted
        // but change nothing, and once a flag is enabled it stays set for the life of this object.
        boolean isThisAction = true;
        if ("addFireEvent".equals(action)) {
            String event = params.optString("event", "");
            switch (event) {
                case "SaveInstanceState":
                    saveStateEnabled = true;
                    break;
                case "KeyBack":
                    keyBackEnabled = true;
                    break;
                default:
                    break;
            }
        } else {
            isThisAction = false;
        }
        return isThisAction;
    }

    @Override
    public void release() {
    }

    @Override
    public void onPause(BridgeWebView webView) {
        webView.sendMessage("fireOnPause", new JSONObject());
    }

    @Override
    public void onResume(BridgeWebView webView) {
        // The interface is added once per plugin instance; later resumes only send fireOnResume.
        if (jsInterface == null) {
            jsInterface = new JavaScriptInterface();
            webView.addJavascriptInterface(jsInterface, "AndroidApp");
        }
        webView.sendMessage("fireOnResume", new JSONObject());
    }

    @Override
    public boolean onActivityResult(BridgeWebView webView, int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onSaveInstanceState(BridgeWebView webView, Bundle bundle) {
        if (saveStateEnabled) {
            // Cleared first, so if no answer arrives within the wait, the bundle gets no
            // "hybrid_instance_state" key.
            savedState = null;
            webView.sendMessage("fireSaveInstance", new JSONObject());
            // wait for a result.
            synchronized (lock) {
                try {
                    // Returns at the notify from onSaveInstanceStateResult or after 500 ms,
                    // whichever comes first.
                    lock.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (savedState != null) {
                bundle.putString("hybrid_instance_state", savedState);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(BridgeWebView webView, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the string stored by onSaveInstanceState and hands it back to the page wrapped
            // as {"state": value}.
            String value = savedInstanceState.getString("hybrid_instance_state", null);
            if (value != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("state", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.sendMessage("fireRestoreInstance", json);
            }
        }
    }

    @Override
    public boolean onBackKeyDown(BridgeWebView webView) {
        Log.e("xxxxx", "onBackKeyDown:" + keyBackEnabled);
        if (keyBackEnabled) {
            // Reset to false, so if the page does not answer within 500 ms the back key is
            // reported as not handled.
            backResult = false;
            webView.sendMessage("fireKeyBack", new JSONObject());
            // wait for a result.
            synchronized (lock) {
                try {
                    lock.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return backResult;
        } else {
            return false;
        }
    }

    public class JavaScriptInterface implements Serializable {
        @JavascriptInterface
        public void onSaveInstanceStateResult(String state) {
            // The field is written before notify, so the thread woken in onSaveInstanceState reads
            // the new state.
            savedState = state;
            synchronized (lock) {
                lock.notify();
            }
        }

        @JavascriptInterface
        public void onKeyBackResult(boolean result) {
            Log.e("xxxxx", "onKeyBackResult:" + result);
            // Set before notify, so onBackKeyDown returns this value once it wakes.
            backResult = result;
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
