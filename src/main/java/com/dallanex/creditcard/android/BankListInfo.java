/*
 * Groups the data for one payment method: its type, card type, description and product ID, plus a
 * list of BankBean entries and a list of CardItem entries. Both lists are stored and returned as
 * the very ArrayList references the caller passes in, so a change made through either side is seen
 * by the other.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;

public class BankListInfo {
	private String payType;         //支付方式类型
	private String cardType;        //卡类型
	private String payDesc;         //支付方式描述
	private String productId;
	private ArrayList<BankBean> bankList;
	private ArrayList<CardItem> cardList;
	
	public ArrayList<CardItem> getCardList() {
		return cardList;
	}
	
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setCardList(ArrayList<CardItem> cardList) {
		this.cardList = cardList;
	}
	
	public String getPayType() {
		return payType;
	}
	
	public void setBankList(ArrayList<BankBean> bankList) {
		this.bankList = bankList;
	}
	
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	public String getCardType() {
		return cardType;
	}
	
	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}
	
	public String getPayDesc() {
		return payDesc;
	}
	
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public ArrayList<BankBean> getBankList() {
		return bankList;
	}
	
	public String getProductId() {
		return productId;
	}
	
	@Override
	public String toString() {
		// cardList is left out of the printed text; only the bank list is included, and it prints
		// through BankBean.toString.
		return "BankListInfo [payType=" + payType + ", cardType=" + cardType
				+ ", payDesc=" + payDesc + ", productId=" + productId
				+ ", bankList=" + bankList + "]";
	}
}
