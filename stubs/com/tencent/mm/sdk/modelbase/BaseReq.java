// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: not the real SDK.
// The common base of the requests the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
