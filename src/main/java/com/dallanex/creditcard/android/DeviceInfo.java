/*
 * Collects device and client details through setters: terminal and channel codes, IMEI, IMSI, app
 * ID, OS version, model, client type and version, phone number, key versions, trade number, pay
 * type and screen resolution. toString turns them into one request-parameter string. It hands each
 * key and value to ParamFormatter.appendParam in a fixed order, writing into one shared buffer,
 * and then trims the last character. Fields can only be set, not read back, so toString is the
 * only way the collected values leave this object.
 */
package com.dallanex.creditcard.android;

/**
 * 设备信息对象
 */
public class DeviceInfo {
	private String terminalId; // 接入平台的代码
	private String channelId; // 子渠道代码
	private String imei; // 手机串号
	private String imsi; // SIM的国际码
	private String appId; // 应用ID
	private String systemVersion; // 手机操作系统版本
	private String mobileType; // 手机机器类型
	private String clientType; // 手机客户端类型
	private String clientVersion; // 手机客户端版本
	private String mobileId; // 手机号
	private String umpKeyVersion; // ump密钥版本
	private String upopKeyVersion; // upop密钥版本
	private String tradeNo; // 商户平台订单号
	private String payType;         // 支付方式
	private String resolution;

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public void setUmpKeyVersion(String umpKeyVersion) {
		this.umpKeyVersion = umpKeyVersion;
	}

	public void setUpopKeyVersion(String upopKeyVersion) {
		this.upopKeyVersion = upopKeyVersion;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * 覆盖toString()方法，用于生成设备参数字符串
	 */
	@Override
	public String toString() {
		// The buffer is filled in place by each appendParam call, so the order of the calls below
		// is the order of the parameters in the result.
		StringBuffer buff = new StringBuffer();
		ParamFormatter.appendParam(buff, "terminalId", this.terminalId);
		ParamFormatter.appendParam(buff, "channelId", this.channelId);
		// payType goes third, right after channelId, even though it is declared near the end; the
		// output follows these calls, not the field order.
		ParamFormatter.appendParam(buff, "payType", this.payType);
		ParamFormatter.appendParam(buff, "imei", this.imei);
		ParamFormatter.appendParam(buff, "imsi", this.imsi);
		ParamFormatter.appendParam(buff, "appId", this.appId);
		ParamFormatter.appendParam(buff, "systemVersion", this.systemVersion);
		ParamFormatter.appendParam(buff, "mobileType", this.mobileType);
		ParamFormatter.appendParam(buff, "clientType", this.clientType);
		ParamFormatter.appendParam(buff, "clientVersion", this.clientVersion);
		ParamFormatter.appendParam(buff, "mobileId", this.mobileId);
		ParamFormatter.appendParam(buff, "umpKeyVersion", this.umpKeyVersion);
		ParamFormatter.appendParam(buff, "upopKeyVersion", this.upopKeyVersion);
		ParamFormatter.appendParam(buff, "tradeNo", this.tradeNo);
		ParamFormatter.appendParam(buff, "resolution", this.resolution);

		// Removes the final character of the built string; if the buffer is empty,
		// deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		buff.deleteCharAt(buff.length() - 1);
		
		return buff.toString();
	}

}
