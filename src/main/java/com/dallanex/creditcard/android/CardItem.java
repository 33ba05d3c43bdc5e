/*
 * Serializable record for one card in a card list. It holds the same bank fields as BankBean
 * (payment elements, bank name, BIN bank ID, bank ID) plus a card ID, a mobile ID and a card type.
 * Values are only stored and returned through getters and setters, with no checks or formatting,
 * so every field starts null until it is set.
 */
package com.dallanex.creditcard.android;

import java.io.Serializable;

/**
 * 卡列表信息
 */
public class CardItem implements  Serializable{

    private String payElements;
    private String bankName;
    private String binBankId;
    private String bankId;
    private String cardId;
    private String mobileId;
    private String cardType;

    public String getPayElements() {
        return payElements;
    }

    public void setPayElements(String payElements) {
        this.payElements = payElements;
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

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
