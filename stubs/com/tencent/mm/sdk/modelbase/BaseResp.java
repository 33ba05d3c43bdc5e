// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: not the real SDK.
// The answer that IWXAPI.handleIntent hands to an IWXAPIEventHandler.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
