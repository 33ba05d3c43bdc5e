/*
 * Response to a pay-order request. It extends GatewayResponse's header code, message and signature
 * with order, merchant, trade, return-code, signing and key-update fields, plus lists of bank
 * payment options and saved cards. It only stores the values a parser sets and hands them back
 * through getters. Nothing here checks or converts them, so every field stays a raw String or list
 * and starts null until it is set.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;

public class PayOrderResponse extends GatewayResponse {
	private String orderId;
	/**
	 * The amount is kept as the string received; nothing here parses it as a number.
	 */
	private String orderAmount;
	private String merchantId;
	private String merchantName;
	private String tradeDate;
	private String tradeTime;
	private String returnCode;
	private String returnMessage;
	/**
	 * signValue and signType are set apart from the signature field inherited from
	 * GatewayResponse.
	 */
	private String signValue;
	private String signType;
	private String version;
	/**
	 * One BankListInfo per payment method, and each can carry its own bank and card lists.
	 */
	private ArrayList<BankListInfo> bankInfos;
	/**
	 * Cards listed at the response level, apart from the card lists inside bankInfos.
	 */
	private ArrayList<CardItem> cardItems;
	private String terminalId;
	/**
	 * The four newest fields come in UMP and UPOP pairs of version and sequence, and each is set
	 * and read on its own.
	 */
	private String newestUmpVersion;
	private String newestUmpSeq;
	private String newestUpopSeq;
	private String newestUpopVersion;
	private String goodsName;

	public String getOrderId() {
		return orderId ;
	}
 
	/**
	 * Stores the caller's list reference, so later changes to that list show through getBankInfos;
	 * setCardItems shares its list the same way.
	 */
	public void setBankInfos(ArrayList<BankListInfo> bankinfos) {
		this.bankInfos = bankinfos;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public String getOrderAmount() {
		return orderAmount;
	}
	
	public void setCardItems(ArrayList<CardItem> cardItems) {
		this.cardItems = cardItems;
	}
	
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	
	public String getMerchantId() {
		return merchantId;
	}
	
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	public String getMerchantName() {
		return merchantName;
	}
	
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	public String getTradeDate() {
		return tradeDate;
	}
	
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	
	public String getTradeTime() {
		return tradeTime;
	}
	
	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}
	
	public String getReturnCode() {
		return returnCode;
	}
	
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	
	public String getReturnMessage() {
		return returnMessage;
	}
	
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
	
	public String getSignValue() {
		return signValue;
	}
	
	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}
	
	public String getSignType() {
		return signType;
	}
	
	public void setSignType(String signType) {
		this.signType = signType;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public ArrayList<BankListInfo> getBankInfos() {
		return bankInfos;
	}
	
	public ArrayList<CardItem> getCardItems() {
		return cardItems;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getNewestUmpVersion() {
		return newestUmpVersion;
	}

	public void setNewestUmpVersion(String newestUmpVersion) {
		this.newestUmpVersion = newestUmpVersion;
	}

	public String getNewestUmpSeq() {
		return newestUmpSeq;
	}

	public void setNewestUmpSeq(String newestUmpSeq) {
		this.newestUmpSeq = newestUmpSeq;
	}

	public String getNewestUpopSeq() {
		return newestUpopSeq;
	}

	public void setNewestUpopSeq(String newestUpopSeq) {
		this.newestUpopSeq = newestUpopSeq;
	}

	public String getNewestUpopVersion() {
		return newestUpopVersion;
	}

	public void setNewestUpopVersion(String newestUpopVersion) {
		this.newestUpopVersion = newestUpopVersion;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
}
