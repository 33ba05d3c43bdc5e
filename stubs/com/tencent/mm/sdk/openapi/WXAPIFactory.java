// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: not the real SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is unused here, unlike the real factory.
        return new StandInWXAPI(context);
    }
}
