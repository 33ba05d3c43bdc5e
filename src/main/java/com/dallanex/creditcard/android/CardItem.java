package com.dallanex.creditcard.android;

import java.io.Serializable;

/**
 * 卡列表信息
 */
public class CardItem implements  Serializable{

    private String cardName; // 名称
    private String cardCode; // 卡类型代码
    private String cardDesc; // 描述
    private String cardImage; // Logo信息
    private String cardTip; // 标签信息
    private String cardStatus; // 状态
    private String cardExtra; // 额外信息

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardTip() {
        return cardTip;
    }

    public void setCardTip(String cardTip) {
        this.cardTip = cardTip;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardExtra() {
        return cardExtra;
    }

    public void setCardExtra(String cardExtra) {
        this.cardExtra = cardExtra;
    }
}
