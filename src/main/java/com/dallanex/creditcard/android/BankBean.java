/*
 * Serializable holder for one bank entry, with a payment-elements string, a bank ID, a bank name
 * and a BIN card bank ID, each read and written through plain getters and setters.
 */
package com.dallanex.creditcard.android;

import java.io.Serializable;

public class BankBean implements Serializable {
	private String payElements; //支付要素
	private String bankId; //银行ID
	private String bankName; //银行名称
	private String binBankId; //BIN卡银行ID

	public String getPayElements() {
		return payElements;
	}
	
	public void setPayElements(String payElements) {
		this.payElements = payElements;
	}
	
	public String getBankId() {
		return bankId;
	}
	
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	
	public String getBankName() {
		return bankName;
	}
	
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	
	public String getBinBankId() {
		return binBankId;
	}
	
	public void setBinBankId(String binBankId) {
		this.binBankId = binBankId;
	}
	
	@Override
	public String toString() {
		// Null fields print as the text null rather than being skipped, so this is meant for
		// logging, not for building request parameters.
		return "BankBean [payElements=" + payElements + ", bankId=" + bankId
				+ ", bankName=" + bankName + ", binBankId=" + binBankId + "]";
	}
}
