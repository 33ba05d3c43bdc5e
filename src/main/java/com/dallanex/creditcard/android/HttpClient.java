/*
 * Process-wide HTTP client that sends POST requests on a cached thread pool and hands each
 * response to an AsyncResponseHandler. The first getInstance call builds one Apache
 * DefaultHttpClient with fixed timeouts and pool limits, a shared thread-safe HttpContext, request
 * and response interceptors and a retry handler; later calls return that same object whatever
 * Context they pass. post builds the body from RequestParams, send wraps it in an HttpPost, and
 * sendRequest submits a RequestTask and records its Future under the calling Context and request
 * type.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpClient {
	/**
	 * Milliseconds, used for the pool wait, socket read and connect timeouts alike: 60000 ms, one
	 * minute each.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 60 * 1000;
	/**
	 * Per-route limit; the total limit is 10 as well, so a single host can occupy every pooled
	 * connection.
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 10;

	private final DefaultHttpClient httpClient;// 请求客户端
	private final HttpContext httpContext;// 请求的上下文
	private ThreadPoolExecutor threadPool;
	/**
	 * Keys are held weakly, so an entry goes away once its Context is otherwise unreachable; the
	 * inner map, keyed by request type, holds each Future only through a WeakReference.
	 */
	private final Map<Context, Map<Integer, WeakReference<Future<?>>>> requestMap;//请求管理的map
	private static HttpClient instance = null;
	final Map<String, String> headers;

	/**
	 * The proxy choice is made once, from the network active at construction; the singleton keeps
	 * it even if the network later changes.
	 */
	private HttpClient(Context context) {

		BasicHttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, DEFAULT_SOCKET_TIMEOUT);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
		ConnManagerParams.setMaxTotalConnections(httpParameters, 10);
		HttpConnectionParams.setSoTimeout(httpParameters, DEFAULT_SOCKET_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(httpParameters, DEFAULT_SOCKET_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(httpParameters, String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.1"));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

		// WAP access points need the carrier's gateway proxy
		if(!CommonUtils.hasMultipleNetworks(context) && !CommonUtils.isWifiConnected(context)) {
			ConnectivityManager cm2 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm2.getActiveNetworkInfo();
			String mNetType = null;
			if (info != null) {
				mNetType = info.getExtraInfo();
				mNetType = ParamFormatter.format(mNetType);
			}
			// The network's extra info is normalised by ParamFormatter and lower-cased before it
			// is compared with a few access point names; a match installs the paired fixed gateway
			// as DEFAULT_PROXY on the shared params, and any other name leaves routing direct.
			if (!TextUtils.isEmpty(mNetType)) {
				mNetType = mNetType.toLowerCase();
				if (mNetType.equals("cmwap") || mNetType.equals("uniwap") || mNetType.equals("3gwap")) {
					HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
					httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				} else if (mNetType.equals("ctwap:cdma")) {
					HttpHost proxy = new HttpHost("10.0.0.200", 80, "http");
					httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}
		}

		// SyncBasicHttpContext synchronises attribute access, since this one context is shared by
		// every request thread.
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		httpClient = new DefaultHttpClient(cm, httpParameters);
		httpClient.addRequestInterceptor(new ClientRequestInterceptor(this));
		httpClient.addResponseInterceptor(new ClientResponseInterceptor(this));
		httpClient.setHttpRequestRetryHandler(new RequestRetryHandler());
		// Threads are created as needed and reused; the pool itself puts no cap on concurrent
		// tasks, only the connection limits do.
		threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

		requestMap = new WeakHashMap<Context, Map<Integer, WeakReference<Future<?>>>>();
		headers = new HashMap<String, String>();
	}

	/**
	 * synchronized so two first callers cannot build two clients; the Context passed after the
	 * first call is ignored.
	 */
	public static synchronized HttpClient getInstance(Context context) {
		return instance == null ? (instance = new HttpClient(context)) : instance;
	}

	// Private stuff

	private HttpEntity getEntity(RequestParams requestParams, Context context) {
		HttpEntity entity = null;
		if (requestParams != null) {
			entity = requestParams.buildEntity(context);
		}
		return entity;
	}

	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase httprequest, HttpEntity entity) {
		if (entity != null) {
			httprequest.setEntity(entity);
		}
		return httprequest;
	}

	/**
	 * The Future is recorded only when a Context is given, and a later request of the same type
	 * under the same Context replaces the earlier entry. contentType, when non-null, is added as
	 * an extra header before submission.
	 */
	private void sendRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, AsyncResponseHandler responseHandler,
			Context context, int requestType) {
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}
		Future<?> request = threadPool.submit(new RequestTask(client, httpContext, uriRequest, responseHandler, requestType));
		if (context != null) {
			Map<Integer, WeakReference<Future<?>>> requestList = requestMap.get(context);
			if (requestList == null) {
				requestList = new WeakHashMap<Integer, WeakReference<Future<?>>>();
				requestMap.put(context, requestList);
			}
			requestList.put(requestType, new WeakReference<Future<?>>(request));
		}
	}

	/**
	 * The request type comes from the params, and no separate Content-Type header is added.
	 */
	public void post(Context context, String url, RequestParams requestParams, AsyncResponseHandler responseHandler) {
		send(context, url, getEntity(requestParams, context), null, responseHandler, requestParams.getRequestType());
	}

	public void send(Context context, String url, HttpEntity entity, String contentType,
			AsyncResponseHandler responseHandler, int requestType) {
		sendRequest(httpClient, httpContext, attachEntity(new HttpPost(url), entity), contentType, responseHandler, context, requestType);
	}
}
