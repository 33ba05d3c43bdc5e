/*
 * Handles the reply to a log upload. It first clears Analytics.uploading, then treats a retCode of
 * "0000" as success; otherwise it keeps pageInfo through Analytics.save and logs the method name
 * on failure.
 */
package com.dallanex.creditcard.android;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadLogCallback implements ResponseCallback {

	final Context context;
	final JSONObject pageInfo;
	final String method;
	UploadLogCallback(JSONObject pageInfo, Context context, String method) {
		this.pageInfo = pageInfo;
		this.context = context;
		this.method = method;
	}
	@Override
	public final void onResponse(StatusHolder sHolder) {
		try {
			Analytics.uploading = false;
			if(sHolder.isActive()) {
				String ret = sHolder.getMessage();
				DebugLog.log("", "网络返回结果" + ret);
				JSONObject jRet = new JSONObject(ret);
				// A missing retCode or a body that is not JSON throws JSONException, and the catch
				// turns that into the same save as a failed request.
				if (!"0000".equals((String)jRet.get("retCode"))) {
					Analytics.save("pageInfo", pageInfo, context);
				}
			} else {
				// 上传失败
				DebugLog.log("newData", "0 SAVE method" + method);
				Analytics.save("pageInfo", pageInfo, context);
				DebugLog.log("error", sHolder.getMessage());
				DebugLog.log("uploadError", "uploadLog Error");
			}
		} catch (JSONException e) {
			DebugLog.log("newData", "0 SAVE method" + method);
			Analytics.save("pageInfo", pageInfo, context);
			DebugLog.log("error", sHolder.getMessage());
			e.printStackTrace();
		}
	}
}
