/*
 * Handles share calls. One checks whether sharing through the IWXAPI client is possible; the other
 * builds a URIShareEvent from the page's content and hands it to WXShareUtils. When an icon URL is
 * given, a loading indicator is shown and the icon is fetched on an IO thread first. The share
 * then runs on the main thread through ShareSuccessAction or ShareErrorAction, both of which also
 * dismiss the indicator.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.wxapi.WXShareUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SharePlugin implements BridgePlugin {
	public Context context;

	public SharePlugin(Context context) {
		super();
		this.context = context;
	}

	@Override
	public String getName() {
		return "Share";
	}

	@Override
	public boolean execute(String type, JSONObject data, final BridgeCallback callback) {
		if ("checkSupportShare".equals(type)) {
			// A client is created and registered on each check; the answer is true only when the
			// app is installed and reports API support.
			final IWXAPI api = WXAPIFactory.createWXAPI(context, DeviceInfo.WX_APP_ID);
			api.registerApp(DeviceInfo.WX_APP_ID);

			if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
				BridgeResponses.sendResult(callback, true);
			} else {
				BridgeResponses.sendResult(callback, false);
			}
		} else if ("share".equals(type)) {
			JSONObject content = data.optJSONObject("content");
			if (content == null) {
				// A missing or non-object content field answers error code 1 with an empty
				// message, yet returns true because the type was handled.
				BridgeResponses.sendError(callback, 1, "");
				return true;
			}

			String title = content.optString("title");
			String message = content.optString("desc");
			String linkUrl = content.optString("link");
			String iconUrl = content.optString("icon");
			// Maps the page's type to the event's target: type 2 gives 1, while type 1, a missing
			// type or any other number gives 2.
			int shareTo = data.optInt("type", 1) == 2 ? 1 : 2;

			Log.e("cccxxxx","data:"+shareTo+","+title+","+message+","+linkUrl+","+iconUrl);
			WXShareUtils.URIShareEvent shareEvent = new WXShareUtils.URIShareEvent(shareTo, 0, title, message, linkUrl, iconUrl);


			if(TextUtils.isEmpty(iconUrl)){
				WXShareUtils.share(context, shareEvent);
			}else {
				// The loading indicator needs the context to be a BaseActivity on this path.
				final BaseActivity activity = (BaseActivity)context;
				activity.showLoading("",false);
				Observable.create(ShareIconLoadOnSubscribe.create(this, iconUrl))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(ShareSuccessAction.create(this, activity, shareEvent),ShareErrorAction.create(this, activity, shareEvent));
			}

		} else {
			return false;
		}

		return true;
	}


	@Override
	public void release() {
	}
}
