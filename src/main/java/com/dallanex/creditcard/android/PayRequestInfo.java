/*
 * Holds the fields of a bank-card payment request: terminal, mobile and trade identifiers, card
 * and bank data, holder identity, CVV, validity date, password and verify code. toString passes
 * them to ParamFormatter.appendParam in the order they are declared and builds one parameter
 * string.
 */
package com.dallanex.creditcard.android;

/**
 * 银行卡支付请求数据信息
 */
public class PayRequestInfo {
	private String terminalId;		// 终端标识
	private String mobileId;        // 手机标识
	private String tradeNo;        // 支付订单号
	private String secretCardId;    // 敏感数据加密信息
	private String cardId;          // 卡号
	private String tradeTime;
	private String binBankId;        // bin卡银行ID
	private String bankId;           // 银行ID
	private String identityType;     // 证件类型
	private String identityCode;     // 证件号码
	private String cardHolder;       // 持卡人姓名
	private String cvv;
	private String validDate;        // 有效期
	private String password;        // 账户密码
	private String verifyCode;      // 校验码
	
	/**
	 * Only mobile ID, card ID, identity code, holder, verify code and valid date have getters; the
	 * other fields can be set here but are read only by toString.
	 */
	public String getMobileId() {
		return mobileId;
	}
	
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	
	public String getCardId() {
		return cardId;
	}
	
	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}
	
	public String getIdentityCode() {
		return identityCode;
	}
	
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	
	public String getCardHolder() {
		return cardHolder;
	}

	public void setSecretCardId(String secretCardId) {
		this.secretCardId = secretCardId;
	}
	
	public String getVerifyCode() {
		return verifyCode;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public String getValidDate() {
		return validDate;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setBinBankId(String binBankId) {
		this.binBankId = binBankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}


	/**
	 * 覆盖toString()方法，将属性拼接为请求参数字符串
	 */
	@Override
	public String toString() {
		// The buffer is filled in place by each appendParam call, so the order of these calls sets
		// the order of the parameters in the result.
		StringBuffer buff = new StringBuffer();
		ParamFormatter.appendParam(buff, "terminalId", terminalId);
		ParamFormatter.appendParam(buff, "mobileId", mobileId);
		ParamFormatter.appendParam(buff, "tradeNo", tradeNo);
		ParamFormatter.appendParam(buff, "secretCardId", secretCardId);
		ParamFormatter.appendParam(buff, "cardId", cardId);
		// tradeTime is passed with an empty key, and so is cvv below; what appendParam writes for
		// an empty key is up to ParamFormatter.
		ParamFormatter.appendParam(buff, "", tradeTime);
		ParamFormatter.appendParam(buff, "binBankId", binBankId);
		ParamFormatter.appendParam(buff, "bankId", bankId);
		ParamFormatter.appendParam(buff, "identityType", identityType);
		ParamFormatter.appendParam(buff, "identityCode", identityCode);
		ParamFormatter.appendParam(buff, "cardHolder", cardHolder);
		ParamFormatter.appendParam(buff, "", cvv);
		ParamFormatter.appendParam(buff, "validDate", validDate);
		ParamFormatter.appendParam(buff, "password", password);
		ParamFormatter.appendParam(buff, "verifyCode", verifyCode);
		// Removes the last character of the built string; if the buffer is empty, deleteCharAt(-1)
		// throws StringIndexOutOfBoundsException.
		buff.deleteCharAt(buff.length() - 1);
		
		return buff.toString();
	}
	
	
}
