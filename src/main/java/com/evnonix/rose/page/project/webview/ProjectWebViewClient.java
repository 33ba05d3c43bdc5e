/*
 * WebView client for a project page that turns custom-scheme profile links into
 * FriendDetailActivity launches and times the first page load on the hosting BaseActivity. The two
 * pending flags make timing start on the first onPageStarted only, and make the first
 * onPageFinished alone hide the status view, stop timing and log the load time; later navigations
 * in the same client skip this.
 */
package com.evnonix.rose.page.project.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;

public final class ProjectWebViewClient extends WebViewClient
{
	BaseActivity activity;
	
	boolean pageStartPending = true, pageFinishPending = true;

	public ProjectWebViewClient(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.startsWith("tthybc://")) {
			String suffix = url.substring(url.lastIndexOf( "/" ) + 1);
			// A suffix without "_" is the user id alone.
			int separator = suffix.indexOf("_");
			String userId = separator < 0 ? suffix : suffix.substring(0, separator);
			String isInvestor = separator < 0 ? "" : suffix.substring(separator + 1);
			if ("0".equals(isInvestor)) {
				EventLogger.log(activity.createEvent("点击筹款人"));
			}
			else {
				EventLogger.log(activity.createEvent("点击好友"));
			}
			FriendDetailActivity.start(activity, userId);
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override public final void onPageStarted (WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		if (pageStartPending) {
			pageStartPending = false;
			activity.startTiming();
		}
	}

	@Override public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (pageFinishPending) {
			pageFinishPending = false;
			activity.getStatusView().hide();
			activity.stopTiming();
			EventLogger.log(activity.createEvent("加载时长").addParam("秒数", activity.getElapsedSeconds()));
		}
	}
}
