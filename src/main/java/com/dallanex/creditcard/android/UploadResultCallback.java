/*
 * Handles the reply to a result upload. It clears Analytics.uploading and saves pageInfo through
 * Analytics.save unless the request succeeded with retCode "0000".
 */
package com.dallanex.creditcard.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultCallback implements ResponseCallback {

	final Context context;
	final JSONObject pageInfo;
	UploadResultCallback(JSONObject pageInfo, Context context) {
		this.pageInfo = pageInfo;
		this.context = context;
	}
	@Override
	public final void onResponse(StatusHolder sHolder) {
		try {
			Analytics.uploading = false;
			if(sHolder.isActive()) {
				String ret = sHolder.getMessage();
				DebugLog.log("", "网络返回结果" + ret);
				JSONObject jRet = new JSONObject(ret);
				// A missing retCode or a reply that is not JSON ends in the catch, which saves as
				// well.
				if (!"0000".equals((String)jRet.get("retCode"))) {
					Analytics.save("pageInfo", pageInfo, context);
				}
			} else {
				// 上传失败
				Analytics.save("pageInfo", pageInfo, context);
				DebugLog.log("uploadError", "uploadLog Error");
			}
		} catch (JSONException e) {
			Analytics.save("pageInfo", pageInfo, context);
			e.printStackTrace();
		}
	}
}
