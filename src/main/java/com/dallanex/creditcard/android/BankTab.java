package com.dallanex.creditcard.android;

import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One tab of the bank selector: its header and the grid of banks (or saved cards) it shows. The
 * first seven banks (eight cards) are buttons; the rest are listed behind the "more" button.
 */
public class BankTab {
    final BankSelector selector;
    final int index;

    LinearLayout header;
    BankGridLayout grid;
    ArrayList<BankBean> bankList;
    ArrayList<BankBean> unionBankList;
    ArrayList<CardItem> cardList;
    ArrayList<CardItem> unionCardList;

    BankTab(BankSelector selector, int index) {
        this.selector = selector;
        this.index = index;
    }
}
