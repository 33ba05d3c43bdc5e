/*
 * Turns a flat XML reply into a map, then the map into response objects. parseXmlToMap stores the
 * single-text children of the root under their tag names and builds lists for bankLists and
 * hisBankList. buildQueryResponse and buildPayResponse read those same keys, so the key names must
 * match on both sides. A failed walk of the tree yields null.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlResponseParser {

	public static PayOrderResponse buildQueryResponse(Map<String, Object> map) {
		PayOrderResponse res = new PayOrderResponse();
		// Each field is set only when its key is present, so an absent entry leaves that field
		// untouched; values become text through toString.
		if (map.get("retCode") != null)
			res.setReturnCode(map.get("retCode").toString());
		
		if (map.get("retMsg") != null)
			res.setReturnMessage(map.get("retMsg").toString());
		
		if (map.get("rpid") != null)
			res.setSignValue(map.get("rpid").toString());
		
		if (map.get("terminalId") != null)
			res.setTerminalId(map.get("terminalId").toString());
		
		if (map.get("newestUmpVer") != null)
			res.setNewestUmpVersion(map.get("newestUmpVer").toString());
		
		if (map.get("newestUmpSeq") != null)
			res.setNewestUmpSeq(map.get("newestUmpSeq").toString());
		
		if (map.get("newestUpopSeq") != null)
			res.setNewestUpopSeq(map.get("newestUpopSeq").toString());
		
		if (map.get("newestUpopVer") != null)
			res.setNewestUpopVersion(map.get("newestUpopVer").toString());
		
		if (map.get("merId") != null)
			res.setMerchantId(map.get("merId").toString());
		
		if (map.get("orderId") != null)
			res.setOrderId(map.get("orderId").toString());
		
		if (map.get("amount") != null)
			res.setOrderAmount(map.get("amount").toString());
		
		if (map.get("merName") != null)
			res.setMerchantName(map.get("merName").toString());
		
		if (map.get("goodsName") != null)
			res.setGoodsName(map.get("goodsName").toString());
		
		if (map.get("orderDate") != null)
			res.setTradeDate(map.get("orderDate").toString());
		
		if (map.get("bankLists") != null)
			res.setBankInfos((ArrayList<BankListInfo>)map.get("bankLists"));
		
		if (map.get("hisBankList") != null)
			res.setCardItems((ArrayList<CardItem>)map.get("hisBankList"));
		
		return res;
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseXmlToMap(String xml){
		// All whitespace is removed before parsing, so formatting text nodes disappear and child
		// counts reflect elements only. Spaces inside text values are removed too: a name "A B"
		// arrives as "AB".
		xml = xml.replace("\n", "");
		xml = xml.replace("\t", "");
		xml = xml.replace(" ", "");
		xml = xml.replace("\r", "");
		Document doc = XmlDocumentBuilder.parse(xml);
		Element firstElement = doc.getDocumentElement();
		NodeList nodelist = firstElement.getChildNodes();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Only direct children of the root are read; deeper nesting is handled only for
			// bankLists and hisBankList.
			for(int i = 0; i < nodelist.getLength(); i++){
				Node me = nodelist.item(i);
				// Elements with no children are skipped entirely, so they never appear in the map.
				if(me.hasChildNodes()){
					//单值的Element
					int childCount = me.getChildNodes().getLength();
					// A single child marks a scalar such as <retCode>0000</retCode>. A list
					// element with exactly one child element also gets here, but an element's node
					// value is null, so nothing is stored. A repeated tag overwrites the earlier
					// value.
					if(childCount==1){
						Object value = me.getFirstChild().getNodeValue();
						if(value!=null&&!"".equals(value.toString()))
							map.put(me.getNodeName(), value);
					}
					if(me.getNodeName().equals("bankLists")){
						NodeList bankLists = me.getChildNodes();
						ArrayList<BankListInfo> bankListInfoItems = new ArrayList<BankListInfo>();
						for(int j=0;j<bankLists.getLength();j++){
							Node nodeBankList = bankLists.item(j);
							// Only children named bankList become BankListInfo entries; other
							// names are ignored.
							if(nodeBankList.getNodeName().equals("bankList")){
								Node node = bankLists.item(j);
								BankListInfo bankListInfo = new BankListInfo();
								NodeList listBankList = node.getChildNodes();
								ArrayList<BankBean> banks = new ArrayList<BankBean>();
								for(int k=0; k<listBankList.getLength(); k++){
									Node node1 = listBankList.item(k);
									// An empty field element has no first child: its field stays unset.
									if(!node1.hasChildNodes() && !node1.getNodeName().equals("bank")){
										continue;
									}
									if(node1.getNodeName().equals("payDesc")){
										bankListInfo.setPayDesc(node1.getFirstChild().getNodeValue());
									}
									if(node1.getNodeName().equals("payType")){
										bankListInfo.setPayType(node1.getFirstChild().getNodeValue());
									}
									if(node1.getNodeName().equals("cardType")){
										bankListInfo.setCardType(node1.getFirstChild().getNodeValue());
									}
									if("productId".equals(node1.getNodeName())){
										bankListInfo.setProductId(node1.getFirstChild().getNodeValue());
									}
									// A bank element is added even when empty, giving a BankBean
									// with no fields set.
									if(node1.getNodeName().equals("bank")){
										NodeList listbank = node1.getChildNodes();
										BankBean bank = new BankBean();
										for(int l = 0; l < listbank.getLength(); l++){
											Node node2 = listbank.item(l);
											Node node3 = node2.getFirstChild();
											// An empty bank field has no text child and is
											// skipped, so that property keeps its default.
											if(node3 == null){
												continue;
											}
											if(node2.getNodeName().equals("payElements")){
												bank.setPayElements(node3.getNodeValue());
											}
											if(node2.getNodeName().equals("binBankId")){
												bank.setBinBankId(node3.getNodeValue());
											}
											if(node2.getNodeName().equals("bankId")){
												bank.setBankId(node3.getNodeValue());
											}
											if(node2.getNodeName().equals("bankName")){
												bank.setBankName(node3.getNodeValue());
											}
										}
										banks.add(bank);
									}
								}
								bankListInfo.setBankList(banks);
								bankListInfoItems.add(bankListInfo);
							}
						}
						// The key is stored even when no bankList child was found, as an empty
						// list.
						map.put("bankLists", bankListInfoItems);
					}
					if(me.getNodeName().equals("hisBankList")){
						NodeList nodeList = me.getChildNodes();
						ArrayList<CardItem> cards = new ArrayList<CardItem>();
						for(int m=0;m<nodeList.getLength();m++){
							Node cardNode = nodeList.item(m);
							// Each bank child of hisBankList becomes one CardItem; fields without
							// text are skipped by the check below.
							if(cardNode.getNodeName().equals("bank")){
								CardItem cardItem = new CardItem();
								NodeList cardChildNodeList = cardNode.getChildNodes();
								for(int n=0;n<cardChildNodeList.getLength();n++){
									Node cardChildNode = cardChildNodeList.item(n);
									if(!cardChildNode.hasChildNodes()){
										continue;
									}
									if(cardChildNode.getNodeName().equals("payElements")){
										cardItem.setPayElements(cardChildNode.getFirstChild().getNodeValue());
									}
									if(cardChildNode.getNodeName().equals("binBankId")){
										cardItem.setBinBankId(cardChildNode.getFirstChild().getNodeValue());
									}
									if(cardChildNode.getNodeName().equals("bankId")){
										cardItem.setBankId(cardChildNode.getFirstChild().getNodeValue());
									}
									if(cardChildNode.getNodeName().equals("bankName")){
										cardItem.setBankName(cardChildNode.getFirstChild().getNodeValue());
									}
									if(cardChildNode.getNodeName().equals("cardType")){
										cardItem.setCardType(cardChildNode.getFirstChild().getNodeValue());
									}
									if(cardChildNode.getNodeName().equals("cardId")){
										cardItem.setCardId(cardChildNode.getFirstChild().getNodeValue());
									}
									if(cardChildNode.getNodeName().equals("mobileId")){
										cardItem.setMobileId(cardChildNode.getFirstChild().getNodeValue());
									}
								}
								cards.add(cardItem);
							}
						}
						map.put("hisBankList", cards);
					}
				}
			}
		} catch (Exception e) {
			// Any error while walking the tree throws away the partial result, and the method
			// returns null instead.
			e.printStackTrace();
			Logger.error("HttpDataRecUtil", "解析返回数据出现异常");
			map = null;
		}
		return map;
	}
	
	public static GatewayResponse buildPayResponse(Map<String, Object> map){
		GatewayResponse payRes = new GatewayResponse();
		// retCode, retMsg and rpid must all be present; a missing one throws NullPointerException
		// on toString.
		payRes.setHeaderCode(map.get("retCode").toString());
		payRes.setHeaderMessage(map.get("retMsg").toString());
		payRes.setSignature(map.get("rpid").toString());
		return payRes;
	}

}
