package com.dallanex.creditcard.android;

import java.util.ArrayList;
import java.util.List;

/**
 * The help texts of the cashier: label is the title, code the text. Item 0 and 6 list the banks
 * supported for debit and credit cards (their first three characters are highlighted), item 5 is
 * the service agreement linked below the card form.
 */
public final class FaqCatalog {
    /**
     * Public and mutable; each item's index equals its list position, which the item numbers in
     * the class comment rely on.
     */
    public static final List<ChoiceItem> faqItems = new ArrayList<ChoiceItem>();

    static {
        add("支持银行", "借记卡：工商银行、农业银行、中国银行、建设银行、交通银行、招商银行、邮储银行等");
        add("如何付款", "选择银行或已绑定的银行卡，按页面要求填写卡信息并获取短信验证码，点击确认支付即可。");
        add("支付安全", "卡号与卡信息加密后才发送到支付服务器，卡背面的三位数字和密码不会在页面上显示。");
        add("支付限额", "单笔及单日支付限额以发卡行的规定为准。");
        add("历史卡", "支付成功过的银行卡会保存为历史卡，下次支付时可直接选择。");
        add("《Demo收银台服务协议》", "一、本协议是您与收银台服务提供方之间就银行卡快捷支付服务所订立的协议。\n"
                + "二、您应保证提交的银行卡信息真实、完整，并妥善保管银行卡、密码及短信验证码。\n"
                + "三、支付指令一经确认即不可撤销，支付结果以商户页面显示为准。\n"
                + "四、因您的原因造成的信息泄露及损失由您自行承担。");
        // Added last, so it is item 6; it shares its label with item 0 and is told apart by index
        // only.
        add("支持银行", "信用卡：工商银行、中国银行、建设银行、招商银行、广发银行、中信银行等");
    }

    private FaqCatalog() {
    }

    private static void add(String label, String text) {
        ChoiceItem item = new ChoiceItem();
        // Set before the add, so the index equals the item's position.
        item.setIndex(faqItems.size());
        item.setLabel(label);
        item.setCode(text);
        faqItems.add(item);
    }
}
