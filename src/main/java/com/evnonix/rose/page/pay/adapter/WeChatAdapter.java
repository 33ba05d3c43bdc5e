/*
 * Pays through WeChat. doPay registers this adapter on the app's Otto bus, copies the Weipay
 * fields into a PayReq and sends it with the IWXAPI built for DeviceInfo.WX_APP_ID. The outcome
 * comes back as a WeChatResponse posted on the bus, which onResponse turns into notifySuccess or
 * notifyFail, and cancel unregisters.
 */
package com.evnonix.rose.page.pay.adapter;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.model.PayModel;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.wxapi.WeChatResponse;

public final class WeChatAdapter extends PayWayBaseAdapter<PayModel.Weipay> {
    private IWXAPI wxApi;
    private boolean registered;

    public WeChatAdapter(Context context) {
        super(context);

        wxApi = WXAPIFactory.createWXAPI(context, DeviceInfo.WX_APP_ID);
    }

    @Override
    protected void doPay(PayModel.Weipay weipay) {
        AppComponents.getInstance().getBus().register(this);
        registered = true;

        PayReq req = new PayReq();
        req.appId = weipay.appId;
        req.partnerId = weipay.partnerId;
        req.prepayId = weipay.prepayid;
        req.nonceStr = weipay.nonceStr;
        req.timeStamp = weipay.timeStamp;
        req.packageValue = weipay.packageValue;
        req.sign = weipay.sign;

        // A false return from sendReq fails at once with a message asking for a newer WeChat; the
        // bus registration stays until cancel.
        if (!wxApi.sendReq(req)) {
            notifyFail("请下载最新版的微信以支持微信支付");
        }
    }

    @Override
    public void cancel() {
        super.cancel();

        // Only a doPay registered this adapter; unregistering one that never was throws.
        if (registered) {
            AppComponents.getInstance().getBus().unregister(this);
            registered = false;
        }
    }


    @Subscribe
    public void onResponse(WeChatResponse response) {
        // Status 1 is the only success; any other status fails with the response's message
        // appended.
        if (response.status == 1) {
            notifySuccess();
        } else {
            notifyFail("支付失败:" + response.message);
        }
    }
}
