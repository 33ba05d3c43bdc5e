package com.evnonix.rose.hybrid;

import android.content.Intent;
import android.os.Bundle;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.hybrid.activity.ActivityCallbacks;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;
import com.evnonix.rose.hybrid.jsbridge.MessageHandler;
import com.evnonix.rose.hybrid.offlinepackage.PackageConfig;
import com.evnonix.rose.hybrid.plugin.Android;
import com.evnonix.rose.hybrid.plugin.BridgePlugin;
import com.evnonix.rose.hybrid.plugin.DeviceBridge;
import com.evnonix.rose.hybrid.plugin.ImagePlugin;
import com.evnonix.rose.hybrid.plugin.LoggerPlugin;
import com.evnonix.rose.hybrid.plugin.NavigatorPlugin;
import com.evnonix.rose.hybrid.plugin.Network;
import com.evnonix.rose.hybrid.plugin.PagePlugin;
import com.evnonix.rose.hybrid.plugin.SharePlugin;
import com.evnonix.rose.hybrid.plugin.StoragePlugin;
import com.evnonix.rose.hybrid.plugin.UiPlugin;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.hybrid.util.PluginRegistry;
import com.evnonix.rose.hybrid.view.HBToolbarWrapper;
import com.evnonix.rose.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合页面：在BridgeWebView中打开extra "url"，把js发来的消息 {plugin, action, params} 交给对应插件处理
 */
public class JsBridgeActivity extends BaseActivity {

    private BridgeWebView webView;
    private PluginRegistry registry = new PluginRegistry();
    /** 需要页面生命周期的插件 */
    private List<ActivityCallbacks> callbacksList = new ArrayList<>();

    /**
     * Only the url extra is set here; the page_config extra read in onCreate stays absent.
     */
    public static void launch(BaseActivity activity, String url) {
        Intent intent = new Intent(activity, JsBridgeActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(new HBToolbarWrapper(this)
                .setLeftVisible(true)
                .setLeftText("")
                .setLeftIcon(R.drawable.toolbar_back)
                .setLeftClickListener(ActivityClickListener.create(this))
                .setRightVisible(false)
                .setTitle(getTitle()));
        setContentView(R.layout.activity_js_bridge);
        webView = (BridgeWebView) findViewById(R.id.bridge_web_view);

        // Kept in locals because these four also need the lifecycle callbacks.
        Android android = new Android(this);
        NavigatorPlugin navigator = new NavigatorPlugin(this);
        ImagePlugin image = new ImagePlugin(this);
        PagePlugin page = new PagePlugin(this);
        registry.register(android);
        registry.register(new DeviceBridge(this));
        registry.register(new Network(this));
        registry.register(navigator);
        registry.register(new LoggerPlugin(this));
        registry.register(image);
        registry.register(new UiPlugin(this));
        registry.register(new SharePlugin(this));
        registry.register(new StoragePlugin(this));
        registry.register(page);
        // List order decides who sees back presses and activity results first.
        callbacksList.add(android);
        callbacksList.add(navigator);
        callbacksList.add(image);
        callbacksList.add(page);

        // an offline package's page opens with its page-config applied as the page itself would apply it
        PackageConfig.PageConfig pageConfig = (PackageConfig.PageConfig) getIntent().getSerializableExtra("page_config");
        // Applied before the url loads. The null callback means no reply goes to js.
        // JSONObject.put throws only for a null key or a non-finite number, neither possible here.
        if (pageConfig != null) {
            try {
                page.execute("updateTitle", new JSONObject().put("title", pageConfig.title), null);
                page.execute("setNavigationBarHidden", new JSONObject().put("hidden", pageConfig.navigationBarHidden), null);
                page.execute("setFullScreen", new JSONObject().put("full", pageConfig.fullScreen), null);
            } catch (JSONException ignored) {
            }
        }
        // Set before loadUrl so the dispatcher is in place before the page can send messages.
        webView.setDefaultHandler(new PluginDispatcher());
        webView.loadUrl(StringUtils.appendTicket(getIntent().getStringExtra("url")));
    }

    /** 工具栏左侧按钮：与返回键相同 */
    final void handleClick() {
        hideKeyboard();
        goBack();
    }

    @Override
    public void goBack() {
        // The first callback returning true consumes back; otherwise web history goes back, and
        // only with no history left does it fall to BaseActivity.goBack.
        for (ActivityCallbacks callbacks : callbacksList) {
            if (callbacks.onBackKeyDown(webView)) {
                return;
            }
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityCallbacks callbacks : callbacksList) {
            callbacks.onPause(webView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityCallbacks callbacks : callbacksList) {
            callbacks.onResume(webView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first callback returning true claims the result; later ones never see it.
        for (ActivityCallbacks callbacks : callbacksList) {
            if (callbacks.onActivityResult(webView, requestCode, resultCode, data)) {
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityCallbacks callbacks : callbacksList) {
            callbacks.onSaveInstanceState(webView, outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityCallbacks callbacks : callbacksList) {
            callbacks.onRestoreInstanceState(webView, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases every registered plugin, including those not in callbacksList.
        registry.releaseAll();
        super.onDestroy();
    }

    /** js消息的分发：data = {plugin, action, params} */
    private final class PluginDispatcher implements MessageHandler {
        @Override
        public void handle(JSONObject data, BridgeCallback callback) {
            // A null message or missing fields become empty; optString gives "", so the lookup
            // fails into the error reply instead of throwing.
            if (data == null) {
                data = new JSONObject();
            }
            String name = data.optString("plugin");
            String action = data.optString("action");
            JSONObject params = data.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            BridgePlugin plugin = registry.find(name);
            // An unknown plugin and an action the plugin rejects both reply code -1 naming
            // "plugin.action", e.g. "x.y".
            if (plugin == null || !plugin.execute(action, params, callback)) {
                BridgeResponses.sendError(callback, -1, "不支持的方法：" + name + "." + action);
            }
        }
    }
}
