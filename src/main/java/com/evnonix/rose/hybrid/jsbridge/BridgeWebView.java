package com.evnonix.rose.hybrid.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.utils.MagicIdStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {
  private final String tag = "BridgeWebView";

  /** 本地js文件名 */
  String jsFileName = "ttyc-hybrid.js.txt";

  /** 响应函数 */
  Map<String, BridgeCallback> responseCallbacks;
  /** js调用App的注册函数 */
  Map<String, MessageHandler> handlers;
  /** 默认的js调用App的处理函数 */
  MessageHandler defaultHandler;

  /** 页面加载完成之前 发往js的消息存起来 */
  List<BridgeMessage> startupMessages;
  long callbackCounter;

  /**
   * Optional; it is checked for null at every use.
   */
  private BridgeWebViewListener listener;

  /**
   * All three constructors set up the same empty maps, queue and default handler before
   * initSettings installs the client that reads them.
   */
  public BridgeWebView(Context context) {
    super(context);
    responseCallbacks = new HashMap<>();
    handlers = new HashMap<>();
    startupMessages = new ArrayList<>();
    callbackCounter = 0;
    defaultHandler = new DefaultBridgeHandler();
    initSettings();
  }

  public BridgeWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    responseCallbacks = new HashMap<>();
    handlers = new HashMap<>();
    startupMessages = new ArrayList<>();
    callbackCounter = 0;
    defaultHandler = new DefaultBridgeHandler();
    initSettings();
  }

  public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    responseCallbacks = new HashMap<>();
    handlers = new HashMap<>();
    startupMessages = new ArrayList<>();
    callbackCounter = 0;
    defaultHandler = new DefaultBridgeHandler();
    initSettings();
  }

  public void setDefaultHandler(MessageHandler handler) {
    this.defaultHandler = handler;
  }

  public final BridgeWebViewListener getListener() {
    return listener;
  }

  public void setListener(BridgeWebViewListener listener) {
    this.listener = listener;
  }

  /**
   * JavaScript must be on for the bridge to work; remote debugging is turned on only when the app
   * is built as debuggable.
   */
  private void initSettings() {
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    getSettings().setJavaScriptEnabled(true);

    // 只在可调试的构建中开启WebView远程调试
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      setWebContentsDebuggingEnabled(true);
    }

    // The bridge depends on this client; installing another WebViewClient later would stop bridge
    // URLs, image injection and the startup flush.
    setWebViewClient(new BridgeWebViewClient());

    //User-Agent
    String ua = getSettings().getUserAgentString();
    // Appends " HYBC/" and DeviceInfo.versionName to the default agent, so pages can tell they run
    // inside the app.
    getSettings().setUserAgentString(ua + " HYBC/" + DeviceInfo.versionName);
  }

  /** 添加消息至队列 */
  final void queueMessage(BridgeMessage message) {
    // startupMessages stays non-null until the first page finishes, and is null from then on, so
    // later messages go straight out.
    if (startupMessages != null) {
      startupMessages.add(message);
    } else {
      dispatchMessage(message);
    }
  }

  private void dispatchMessage(BridgeMessage message) {
    String jsonStr = message.toJson();
    // Doubles each backslash not followed by u, t, r or n, so JSON escapes survive the JavaScript
    // string literal: \/ becomes \\\/, which the literal reads back as \/.
    jsonStr = jsonStr.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
    // Escapes each double quote that does not follow a backslash: {"a":1} becomes {\"a\":1}, which
    // the single-quoted literal reads back as {"a":1}.
    jsonStr = jsonStr.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
    // Single quotes are escaped because the JSON sits inside a single-quoted JavaScript argument.
    jsonStr = jsonStr.replace("'", "\\'");
    String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromObjC('%s');", jsonStr);
    // Callers must be on the main thread; from any other thread nothing is loaded.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      loadUrl(javascriptCommand);
    }
  }

  /**
   * An empty or null handlerName leaves the field null, so toJson omits it. No callbackId is set,
   * so the page's answer to this message has no entry in responseCallbacks.
   */
  public final void sendMessage(String handlerName, JSONObject data) {
    BridgeMessage message = new BridgeMessage();
    message.setData(data);
    if (!TextUtils.isEmpty(handlerName)) {
      message.setHandlerName(handlerName);
    }
    queueMessage(message);
  }

  /** 本地文件只提供图片插件存放在hybrid/image目录下的图片 */
  private boolean isHybridImage(File file) throws IOException {
    // Canonical paths resolve ".." and symbolic links, so a path such as image/../x is rejected;
    // the added separator stops a sibling folder such as imageX from matching.
    File imageDir = new File(getContext().getDir("hybrid", Context.MODE_PRIVATE), "image");
    return file.getCanonicalPath().startsWith(imageDir.getCanonicalPath() + File.separator);
  }

  /**
   * Routes bridge URLs, serves hybrid images, injects the bridge script and flushes the startup
   * queue, passing other events to the optional listener.
   */
  final class BridgeWebViewClient extends WebViewClient {

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      //加载本地文件
      String sign = "**injection**";
      if (url != null && url.contains(sign)) {
        String fileUrl = url.substring(url.indexOf(sign) + sign.length());
        try {
          Uri uri = Uri.parse(fileUrl);
          String path = uri.getPath();
          File file = new File(path);
          if (!isHybridImage(file)) {
            // A file outside hybrid/image is not served here; the WebView loads the original URL
            // as usual.
            return super.shouldInterceptRequest(view, url);
          }
          FileInputStream localCopy = new FileInputStream(file);
          return new WebResourceResponse("image/*", "binary", localCopy);
        } catch (Throwable e) {
          // A missing file or a failure to resolve a path is logged, and the request falls through
          // to normal loading.
          e.printStackTrace();
        }
      }
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      // Same handling as the string overload, for API 21 and later, using the request's URL.
      String url = request.getUrl().toString();
      //加载本地文件
      String sign = "**injection**";
      if (url != null && url.contains(sign)) {
        String fileUrl = url.substring(url.indexOf(sign) + sign.length());
        try {
          Uri uri = Uri.parse(fileUrl);
          String path = uri.getPath();
          File file = new File(path);
          if (!isHybridImage(file)) {
            return super.shouldInterceptRequest(view, request);
          }
          FileInputStream localCopy = new FileInputStream(file);
          return new WebResourceResponse("image/*", "binary", localCopy);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      return super.shouldInterceptRequest(view, request);
    }

    /**
     * 处理js的调用
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      try {
        // The whole URL is decoded before it is parsed, so percent-escapes become plain text and
        // "+" becomes a space; if decoding throws, the URL is used as it is.
        url = URLDecoder.decode(url, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      if (url.startsWith("wvjbscheme://return/")) {
        // 如果是返回数据
        // 可以将_fetchQueue的返回值，也可以是js主动调用java的返回值
        String[] split = url.replace("wvjbscheme://return/", "").split("/");
        String functionName = null;
        if (split.length > 0) {
          functionName = split[0];
        }
        String data = null;
        BridgeCallback returnCallback = responseCallbacks.get(functionName);

        if (url.startsWith("wvjbscheme://return/_fetchQueue/")) {
          // A queue reply keeps its slashes: everything after "_fetchQueue/" is the data.
          data = url.replace("wvjbscheme://return/_fetchQueue/", "");
        } else {
          split = url.replace("wvjbscheme://return/", "").split("/");
          // Other replies join the segments after the name with no separator, so "foo/a/b" gives
          // data "ab"; a bare name leaves data null.
          if (split.length >= 2) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < split.length; i++) {
              sb.append(split[i]);
            }
            data = sb.toString();
          }
        }
        // Each callback fires at most once and is then removed; a reply with no matching name is
        // ignored. True is returned either way, so the WebView never navigates to a bridge URL.
        if (returnCallback != null) {
          returnCallback.onResponse(data);
          responseCallbacks.remove(functionName);
        }
        return true;
      } else if (url.startsWith("wvjbscheme://")) {
        // 取回js的消息队列
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
          final BridgeCallback fetchQueueCallback = new BridgeCallback() {
            @Override
            public final void onResponse(String data) {
              Log.e("hybrid", "flushMessageQueue:" + data);
              // 收到回调数据，解析返回，并回调到JS
              List<BridgeMessage> list = null;
              try {
                // parseList catches JSONException itself, so this catch only covers other
                // exceptions.
                list = BridgeMessage.parseList(data);
              } catch (Exception e) {
                e.printStackTrace();
                return;
              }
              if (list.size() == 0) {
                return;
              }
              Log.e("hybrid", "flushMessageQueue:1");
              for (int i = 0; i < list.size(); i++) {
                BridgeMessage m = list.get(i);
                String responseId = m.getResponseId();

                // 是返回消息，则此前以传出过消息
                if (!TextUtils.isEmpty(responseId)) {
                  BridgeCallback function = responseCallbacks.get(responseId);
                  if (function != null) {
                    function.onResponse(m.getResponseData());
                    responseCallbacks.remove(responseId);
                  }
                } else {
                  // 是js直接调用App方法的消息，此时js调用App方法
                  // 里面传的callbackId不为空则App需要给js回执
                  BridgeCallback responseFunction = null;
                  final String callbackId = m.getCallbackId();
                  // With a callbackId the handler's answer is queued back as a reply whose
                  // responseId is that id; without one a no-op callback is used, so handlers can
                  // always call onResponse.
                  if (!TextUtils.isEmpty(callbackId)) {
                    responseFunction = new BridgeCallback() {
                      @Override
                      public final void onResponse(String responseData) {
                        BridgeMessage responseMsg = new BridgeMessage();
                        responseMsg.setResponseId(callbackId);
                        responseMsg.setResponseData(responseData);
                        queueMessage(responseMsg);
                      }
                    };
                  } else {
                    responseFunction = new BridgeCallback() {
                      @Override
                      public final void onResponse(String data) {
                      }
                    };
                  }
                  MessageHandler handler;
                  // 有指定handler，则去找这个handler
                  // 否则使用默认的handler
                  if (!TextUtils.isEmpty(m.getHandlerName())) {
                    handler = handlers.get(m.getHandlerName());
                  } else {
                    Log.e("hybrid", "flushMessageQueue:2");
                    handler = defaultHandler;
                  }
                  if (handler != null) {
                    handler.handle(m.getData(), responseFunction);
                  }
                }
              }
            }
          };

          // 注册_fetchQueue的回执，key为函数名
          String callbackJs = "javascript:WebViewJavascriptBridge._fetchQueue();";
          loadUrl(callbackJs);
          // The key comes from the command: stripping the prefix gives "_fetchQueue();" and
          // removing "(...);" leaves "_fetchQueue", the name the page's reply URL carries. Putting
          // it again replaces any fetch callback still waiting.
          responseCallbacks.put(callbackJs.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", ""), fetchQueueCallback);
        }
        return true;
      }

      // The listener sees only URLs that are not bridge URLs; returning true stops the load.
      if (BridgeWebView.this.getListener() != null && BridgeWebView.this.getListener().shouldOverrideUrlLoading(view, url)) {
        return true;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      if (BridgeWebView.this.getListener() != null) {
        BridgeWebView.this.getListener().onPageStarted(view, url, favicon);
      }
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // 注入本地js
      loadUrl("javascript:" + MagicIdStore.readAssetText(jsFileName));
      if (BridgeWebView.this.getListener() != null) {
        BridgeWebView.this.getListener().onPageFinished(view, url);
      }
      // Only the first finished page flushes the queue; setting it to null makes later pages skip
      // this and sends later messages at once.
      if (startupMessages != null) {
        for (BridgeMessage m : startupMessages) {
          dispatchMessage(m);
        }
        startupMessages = null;
      }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  /**
   * Optional hooks; shouldOverrideUrlLoading receives only URLs the bridge did not consume.
   */
  public interface BridgeWebViewListener {
    public void onPageStarted(WebView view, String url, Bitmap favicon);

    public void onPageFinished(WebView view, String url);

    public boolean shouldOverrideUrlLoading(WebView view, String url);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
  }

}
