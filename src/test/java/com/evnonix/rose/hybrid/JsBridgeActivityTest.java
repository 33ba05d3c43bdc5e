package com.evnonix.rose.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;
import com.evnonix.rose.hybrid.plugin.Android;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.MagicIdStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page host: the stand-in's bridge page opened as Router opens an http link from Home. Robolectric's WebView
 * runs no JavaScript, so each test plays the page's script: it hands the bridge the messages the bridge script
 * (assets/ttyc-hybrid.js.txt) sends, and reads what the bridge loads back into the page.
 */
@Config(shadows = JsBridgeActivityTest.PageLoads.class)
public class JsBridgeActivityTest extends ServerTest {
    private static final String U1 = "13800000001";

    /**
     * Every activity started through setup; all are destroyed after each test so none outlives it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private HomeActivity home;
    private JsBridgeActivity activity;
    private BridgeWebView web;
    private WebViewClient client;
    /**
     * Numbers callback ids cb_1, cb_2, ... so each answer is matched to its send.
     */
    private int callbacks;

    @Before
    public void openHome() {
        // Each test starts logged out; tests that need a user call login.
        AccountManager.getInstance().saveUserInfo(null);
        home = setup(Robolectric.buildActivity(HomeActivity.class));
    }

    @After
    public void close() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    @Test
    public void collectionButtonOpensTheRegisterPageWithTheBridgeScript() throws Exception {
        home.findViewById(R.id.Collection).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home.getString(R.string.web_host) + "/project/reg", next.getStringExtra("url"));

        show(next);
        List<String> loads = ((PageLoads) Shadow.extract(web)).loads;
        // The page loads first; the bridge script follows as a javascript: url.
        assertEquals(next.getStringExtra("url"), loads.get(0));
        assertEquals("javascript:" + MagicIdStore.readAssetText("ttyc-hybrid.js.txt"), loads.get(1));
        // events the page missed while loading reach it once it has finished
        assertEquals("fireOnResume", messages(web).get(0).get("handlerName").getAsString());
        // a build that is not debuggable keeps its pages closed to remote debugging
        assertFalse(PageLoads.debugging);
        // a page with a bridge script of its own: an answer to no message of the app and a call to a handler the app
        // has none of are let be
        deliver(new JsonParser().parse("[{responseId:'cb_9', responseData:'{}'}, {handlerName:'share', data:{}}]").getAsJsonArray());
        // a call to a plugin that does not exist is answered with an error
        assertEquals(-1, call("Camera", "shoot", "{}").get("code").getAsInt());
    }

    @Test
    public void registerPageLaunchesAProjectThatTheProjectListThenShows() throws Exception {
        login(U1);
        home.findViewById(R.id.Collection).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        show(next);
        String url = next.getStringExtra("url");
        assertEquals(url, ((PageLoads) Shadow.extract(web)).loads.get(0));
        // web_host names the default port; the page is asked of the server this test started
        try (InputStream in = new URL(server.baseUrl() + new URL(url).getPath()).openStream()) {
            // With \A as delimiter, Scanner reads the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("path: 'project/create'"));
        }

        // %s is the title: an empty title is refused, then the same request with a title succeeds.
        String launch = "{method:'post', path:'project/create', params:{title:'%s', category:'文化', amount:500000, days:30,"
                + " rewards:[{type:1, amount:10000, copy:50, content:'手绘明信片一套'}]}}";
        JsonObject refused = call("Network", "callApi", String.format(launch, "")).getAsJsonObject("result");
        // A refusal by the server still arrives inside result, with the server's code and message.
        assertEquals(10002, refused.get("code").getAsInt());
        assertEquals("请填写项目名称", refused.get("message").getAsString());

        JsonObject made = call("Network", "callApi", String.format(launch, "街角书店")).getAsJsonObject("result");
        Store.Project p = server.store().project(made.get("sn").getAsString());
        assertEquals(server.baseUrl() + "/h5/project/" + p.sn, made.get("link").getAsString());
        assertEquals(server.store().userByMobile(U1).id, p.collector);
        assertEquals(1, p.status);
        assertEquals(500000, p.amount);
        // days:30 puts the end time 30 days after the start.
        assertEquals(30 * Store.DAY, p.endTime - p.startTime);
        assertEquals("手绘明信片一套", p.rewards.get(0).content);
        // The new project is first in the list.
        Project listed = AppComponents.getInstance().getApiClient().create(ProjectApi.class).getProjects(1, 10).toBlocking().first().projects.get(0);
        assertEquals(p.sn, listed.sn);
        assertEquals("街角书店", listed.title);
        p.status = Project.STATUS_CANCEL; // off the home list again: later tests look there for the seed's newest project
    }

    @Test
    public void networkGetAndPostGoThroughTheSignedClientToTheServer() throws Exception {
        login(U1);
        // Gives the notice pull below something new to report.
        server.store().addMessage(U1, "桥接页的消息");
        open();
        // The bridge's get must return the same projects, in the same order, as the app's own
        // client.
        JsonObject list = call("Network", "callApi", "{method:'get', path:'project/list', params:{page:1, size:10}}").getAsJsonObject("result");
        List<String> sns = new ArrayList<>();
        for (Project p : AppComponents.getInstance().getApiClient().create(ProjectApi.class).getProjects(1, 10).toBlocking().first().projects) {
            sns.add(p.sn);
        }
        List<String> shown = new ArrayList<>();
        for (JsonElement p : list.getAsJsonArray("projects")) {
            shown.add(p.getAsJsonObject().get("sn").getAsString());
        }
        assertEquals(sns, shown);

        String pull = "{method:'post', path:'notice', params:{action:'pull'}}";
        // read clears new_msg, so the next pull reports 0.
        assertTrue(call("Network", "callApi", pull).getAsJsonObject("result").get("new_msg").getAsInt() > 0);
        call("Network", "callApi", "{method:'post', path:'notice', params:{action:'read', types:['new_msg']}}");
        assertEquals(0, call("Network", "callApi", pull).getAsJsonObject("result").get("new_msg").getAsInt());

        // Logged out, the same pull is refused by the server.
        AccountManager.getInstance().saveUserInfo(null);
        JsonObject refused = call("Network", "callApi", pull).getAsJsonObject("result");
        assertEquals(10001, refused.get("code").getAsInt());
        assertEquals("请先登录", refused.get("message").getAsString());
        assertEquals(2, refused.get("errorType").getAsInt());
        // An unsupported method is refused by the bridge itself: its message is at the top level,
        // not inside result.
        assertEquals("不支持的http方法", call("Network", "callApi", "{method:'put', path:'notice'}").get("message").getAsString());
    }

    @Test
    public void navigatorOpensPagesAndPageClosesWithAResultForTheOpener() throws Exception {
        open();
        String detail = server.baseUrl() + "/h5/project/P1007";
        send("Navigator", "openUrl", "{url:'" + detail + "'}");
        assertEquals(detail, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // True for a known relative route, false for an unknown one.
        assertTrue(call("Navigator", "checkCanOpenUrl", "{url:'friend/detail?friend_id=u1002'}").get("result").getAsBoolean());
        assertFalse(call("Navigator", "checkCanOpenUrl", "{url:'no/such/page'}").get("result").getAsBoolean());

        send("Navigator", "openUrlForResult", "{url:'" + server.baseUrl() + "/h5/bridge/projects', requestCode:7}");
        // The requestCode is passed to startActivityForResult and comes back with the result.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        // Kept because show replaces activity with the opened page.
        JsBridgeActivity opener = activity;
        show(forResult.intent);
        send("Page", "updateTitle", "{title:'选择项目'}");
        assertEquals("选择项目", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        send("Page", "closeWithResult", "{result:{sn:'P1007'}}");
        assertTrue(activity.isFinishing());

        // Hands the closed page's result code and intent back to the opener, as Android would.
        shadowOf(opener).receiveResult(forResult.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("fireRequestDataResult", last(opener).get("handlerName").getAsString());
        // data is a JSON string inside the message, so it is parsed a second time.
        JsonObject result = parse(last(opener).get("data").getAsString());
        assertEquals(7, result.get("requestCode").getAsInt());
        assertEquals("P1007", result.getAsJsonObject("result").get("sn").getAsString());

        // a page that closes with success but no result: its opener still hears which request ended
        open();
        opener = activity;
        send("Navigator", "openUrlForResult", "{url:'" + server.baseUrl() + "/h5/bridge/projects', requestCode:8}");
        forResult = shadowOf(opener).getNextStartedActivityForResult();
        show(forResult.intent);
        send("Page", "closeWithResult", "{}");
        assertTrue(activity.isFinishing());
        shadowOf(opener).receiveResult(forResult.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        result = parse(last(opener).get("data").getAsString());
        assertEquals(8, result.get("requestCode").getAsInt());
        // No result key at all, not an empty one.
        assertFalse(result.has("result"));
    }

    @Test
    public void pageToolbarButtonsAnswerEachTapAndBackAsksThePage() throws Exception {
        open();
        String tapped = send("Page", "addNavigationItem", "{title:'已读'}");
        TextView button = (TextView) activity.findViewById(R.id.tv_toolbar_right_item_1);
        assertEquals("已读", button.getText().toString());
        button.performClick();
        // A tap answers with an empty object.
        assertEquals("{}", answer(tapped).toString());
        send("Page", "clearNavigationItems", "{}");
        assertEquals(View.GONE, button.getVisibility());

        // the page asks for back: it keeps the page while it answers true
        send("Android", "addFireEvent", "{event:'KeyBack'}");
        // The bridge's JavaScript interface is registered under the name AndroidApp.
        Android.JavaScriptInterface page = (Android.JavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidApp");
        new Thread(() -> { // the page's script answers the event while the activity waits for it
            // Spins until the bridge has sent fireKeyBack to the page, then answers as the page
            // would.
            while (!last(activity).has("handlerName") || !"fireKeyBack".equals(last(activity).get("handlerName").getAsString())) {
                Thread.yield();
            }
            page.onKeyBackResult(true);
        }).start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("fireKeyBack", last(activity).get("handlerName").getAsString());
        assertFalse(activity.isFinishing());

        send("Page", "close", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoKeepsItsAspectRatioAndUploads() throws Exception {
        login(U1);
        open();
        // source 2 opens the gallery (ACTION_GET_CONTENT below); max-width and max-height bound
        // the saved image.
        send("Image", "pick", "{option:{filename:'photo', source:2, 'max-width':200, 'max-height':200}}");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        File photo = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400x200 image, scaled to fit 200x200, becomes 200x100 and keeps its 2:1 ratio.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> last(activity).has("handlerName") && "fireRequestDataResult".equals(last(activity).get("handlerName").getAsString()));
        String picked = parse(last(activity).get("data").getAsString()).get("result").getAsString();
        assertTrue(picked.startsWith("**injection**file:"));
        // 13 is the length of the **injection** marker; the rest is a file uri.
        byte[] jpeg = Files.readAllBytes(new File(Uri.parse(picked.substring(13)).getPath()).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // the page shows the picked photo through the marker; no other file of the app is served to it
        served(picked).getData().close();
        assertNull(served("**injection**" + Uri.fromFile(photo)));

        String url = call("Image", "uploadImage", "{filePath:'" + picked + "'}").get("result").getAsString();
        byte[] uploaded = server.store().file(url.substring(url.lastIndexOf('/') + 1));
        // The uploaded image keeps the scaled height of 100.
        assertEquals(100, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getHeight());
        // a plain path, without the marker, uploads the same photo and saves it to the album
        String plain = Uri.parse(picked.substring(13)).getPath();
        assertNotNull(call("Image", "uploadImage", "{filePath:'" + plain + "'}").get("result"));
        assertNotNull(call("Image", "saveToPhotoAlbum", "{filePath:'" + plain + "'}").get("result"));
    }

    @Test
    public void uiDialogsAnswerTheTappedButton() throws Exception {
        open();
        String chosen = send("UI", "confirm", "{title:'分享到', message:'咖啡车创业计划', buttons:['微信好友', '朋友圈']}");
        // With two buttons, the left one answers index 1.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm_left).performClick();
        assertEquals(1, answer(chosen).get("index").getAsInt());

        String ok = send("UI", "alert", "{title:'提示', message:'已保存', buttonCapture:'好'}");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert).performClick();
        assertEquals("{}", answer(ok).toString());

        String sheet = send("UI", "confirm", "{title:'分享到', buttons:['微信好友', '朋友圈', '复制链接']}");
        // Three buttons show as a list; item 2 answers index 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, answer(sheet).get("index").getAsInt());

        // no buttons at all: a plain dialog with the title and message
        send("UI", "confirm", "{title:'提示', message:'没有可选的操作'}");
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有可选的操作", shadowOf(plain).getMessage().toString());

        send("UI", "toast", "{message:'消息已读', option:{position:1}}");
        assertEquals("消息已读", ShadowToast.getTextOfLatestToast());
        send("UI", "showWaiting", "{message:'加载中'}");
        // The waiting box is a plain dialog, not an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        send("UI", "closeWaiting", "{}");
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsTheProjectToWeChatWithItsIcon() throws Exception {
        open();
        assertTrue(call("Share", "checkSupportShare", "{}").get("result").getAsBoolean());
        String link = server.baseUrl() + "/h5/project/P1007";
        send("Share", "share", "{type:2, content:{title:'咖啡车创业计划', desc:'创业', link:'" + link + "', icon:'"
                + server.baseUrl() + "/files/project_p1007.png'}}");
        // Waits for this link's share; the icon is fetched from the server before it is sent.
        await(() -> StandInWXAPI.lastShare() != null && link.equals(((WXWebpageObject) StandInWXAPI.lastShare().message.mediaObject).webpageUrl));
        SendMessageToWX.Req req = StandInWXAPI.lastShare();
        // type 2 shares to the WeChat timeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("咖啡车创业计划", req.message.title);
        assertNotNull(req.message.thumbData);
        // A share without content is answered with code 1.
        assertEquals(1, call("Share", "share", "{type:2}").get("code").getAsInt());
    }

    @Test
    public void storageDeviceAndLoggerAnswerThePage() throws Exception {
        open();
        // The apostrophe checks that the value survives escaping into the page and back.
        send("Storage", "setItem", "{name:'bridge', key:'last', value:\"Tom's P1007\"}");
        assertEquals("Tom's P1007", call("Storage", "getItem", "{name:'bridge', key:'last'}").get("result").getAsString());
        assertEquals("Tom's P1007", call("Storage", "getAllItems", "{name:'bridge'}").getAsJsonObject("result").get("last").getAsString());
        send("Storage", "removeItem", "{name:'bridge', key:'last'}");
        // A removed key reads back as JSON null.
        assertTrue(call("Storage", "getItem", "{name:'bridge', key:'last'}").get("result").isJsonNull());

        JsonObject device = call("Device", "setup", "{}");
        assertEquals("android", device.get("platform").getAsString());
        assertTrue(device.getAsJsonObject("screen").get("resolutionWidth").getAsInt() > 0);
        send("Device", "vibrate", "{milliseconds:200}");
        assertEquals(200, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());

        send("Logger", "info", "{message:'projects page ready'}");
        assertEquals("projects page ready", ShadowLog.getLogsForTag("Hybrid").get(0).msg);
    }

    // ---- the page's side ----

    /** Opens the stand-in's bridge page the way Router opens an http link from Home. */
    private void open() throws Exception {
        Router.getInstance().open(home, server.baseUrl() + "/h5/bridge/projects");
        show(shadowOf(home).getNextStartedActivity());
    }

    /** Starts the page's activity from the intent and lets the page finish loading. */
    private void show(Intent intent) {
        // Each show replaces activity, web and client with the new page's.
        activity = setup(Robolectric.buildActivity(JsBridgeActivity.class, intent));
        web = (BridgeWebView) activity.findViewById(R.id.bridge_web_view);
        client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView never finishes a load by itself, so the end of the load is
        // signalled here.
        client.onPageFinished(web, intent.getStringExtra("url"));
    }

    private <T extends Activity> T setup(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    /** The page's script calls plugin.action(params) with a callback; returns the callback's id. */
    private String send(String plugin, String action, String params) throws Exception {
        String id = "cb_" + (++callbacks);
        JsonObject data = new JsonObject(), message = new JsonObject();
        data.addProperty("plugin", plugin);
        data.addProperty("action", action);
        data.add("params", parse(params));
        message.add("data", data);
        message.addProperty("callbackId", id);
        JsonArray queue = new JsonArray();
        queue.add(message);
        deliver(queue);
        return id;
    }

    /** The page's script hands the bridge its queue of messages. */
    private void deliver(JsonArray queue) throws Exception {
        // The same two steps the bridge script takes: the page signals a queued message, the
        // bridge asks for the queue with _fetchQueue, and the queue comes back url-encoded in a
        // return url.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastLoadedUrl());
        // URLEncoder writes a space as + and a literal + as %2B, so only spaces change, and %20
        // decodes to a space in any URL decoder.
        client.shouldOverrideUrlLoading(web, "wvjbscheme://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8").replace("+", "%20"));
    }

    /** What the web view hands the page for a url it requests, alike by either of its interceptors; null if it loads it as usual. */
    private WebResourceResponse served(String url) {
        // Every method of the proxy returns the uri, so it stands for a request of which only the
        // url is read.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        WebResourceResponse response = client.shouldInterceptRequest(web, request);
        // The request and the string overloads must agree on whether they intercept.
        assertEquals(response == null, client.shouldInterceptRequest(web, url) == null);
        return response;
    }

    /** The page's script calls an action that answers, and gets the answer. */
    private JsonObject call(String plugin, String action, String params) throws Exception {
        return answer(send(plugin, action, params));
    }

    /** The answer the bridge loads back into the page for the callback (waiting for it). */
    private JsonObject answer(String id) throws Exception {
        // The answer may come from another thread; await runs the looper until it is loaded.
        await(() -> response(id) != null);
        return response(id);
    }

    private JsonObject response(String id) {
        for (JsonObject m : messages(web)) {
            // responseData is a JSON string of its own, parsed again.
            if (m.has("responseId") && id.equals(m.get("responseId").getAsString())) return parse(m.get("responseData").getAsString());
        }
        return null;
    }

    /** The last message the bridge loaded into the activity's page. */
    private static JsonObject last(JsBridgeActivity page) {
        List<JsonObject> all = messages(page.findViewById(R.id.bridge_web_view));
        // An empty object when nothing was loaded, so callers' has checks fail instead of
        // throwing.
        return all.isEmpty() ? new JsonObject() : all.get(all.size() - 1);
    }

    /** The messages loaded into the page as WebViewJavascriptBridge._handleMessageFromObjC('<json>'), unescaped as JS does. */
    private static List<JsonObject> messages(View view) {
        String head = "javascript:WebViewJavascriptBridge._handleMessageFromObjC('";
        List<JsonObject> list = new ArrayList<>();
        for (String url : ((PageLoads) Shadow.extract(view)).loads) {
            if (!url.startsWith(head)) continue;
            // Strips the head and the closing "');".
            String literal = url.substring(head.length(), url.length() - "');".length());
            StringBuilder json = new StringBuilder();
            for (int i = 0; i < literal.length(); i++) {
                char c = literal.charAt(i);
                assertTrue("a bare apostrophe ends the page's string", c != '\'');
                // A backslash is dropped and the character after it is kept as is.
                json.append(c == '\\' ? literal.charAt(++i) : c);
            }
            list.add(parse(json.toString()));
        }
        return list;
    }

    private static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** Keeps each url the app loads into a web view: the page, the bridge script and the messages to the page. */
    @Implements(WebView.class)
    public static class PageLoads extends ShadowWebView {
        /**
         * A copy-on-write list, since urls may be loaded from other threads while the test reads
         * the list.
         */
        final List<String> loads = new CopyOnWriteArrayList<>();
        /**
         * Static because setWebContentsDebuggingEnabled is static on WebView.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded, then passed on, so getLastLoadedUrl still sees each url.
            loads.add(url);
            super.loadUrl(url);
        }
    }
}
