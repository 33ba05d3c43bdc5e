package com.evnonix.rose.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.utils.DeviceInfo;

/**
 * 微信支付回调页：把支付结果以WeChatResponse发到总线上，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, DeviceInfo.WX_APP_ID);
        // The SDK reads the intent and calls onResp with the payment result.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatResponse response = new WeChatResponse();
        // Success becomes status 1; any other errCode passes through unchanged.
        response.status = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : resp.errCode;
        response.message = resp.errStr;
        AppComponents.getInstance().getBus().post(response);
        // Otto posts synchronously, so subscribers have run before the activity closes.
        finish();
    }
}
