/*
 * Base response that holds a header code, a header message and a signature. PayOrderResponse
 * extends it with body fields, and the signature can be set but has no getter here.
 */
package com.dallanex.creditcard.android;

/**
 * 响应对象的基类
 */
public class GatewayResponse {
    private String headerCode; // 响应码
    private String headerMessage; // 响应信息
    private String signature; // 签名信息

    public void setHeaderCode(String headerCode) {
        this.headerCode = headerCode;
    }

    public void setHeaderMessage(String headerMessage) {
        this.headerMessage = headerMessage;
    }

    public String getHeaderCode() {
        return headerCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeaderMessage() {
        return headerMessage;
    }
}
