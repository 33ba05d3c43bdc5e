/*
 * Builds the bank selection screen: a row of tab headers, one per payment channel from the order
 * response, above a content area showing the chosen tab's BankGridLayout. createView must run
 * first. It creates the shared grid callback, optionally puts a tab built from the order's card
 * items in front, creates one tab per channel, and then wires headers and grids in buildTabs. Each
 * header carries its index in banks as a string tag, which selectTabByView, syncSelectedTab and
 * the analytics call use to find the channel. selectedTab follows clicks, while defaultTab and
 * selectedBank hold the committed choice.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BankSelector {

    static final String emptyTag = null;

    protected int screenWidth;
    protected float density;
    
    private ButtonSelectListener callback;
    /**
     * Tabs in header order; tab i matches banks.get(i) and carries the header tag
     * String.valueOf(i).
     */
    private List<BankTab> tabs = new ArrayList<BankTab>();
    /**
     * Tab chosen by the last click or selection; syncSelectedTab copies it into defaultTab.
     */
    BankTab selectedTab;

    final PageContainer host;
    DallanexActivity activity;
    /**
     * Channels from the order response; buildTabsWithBank replaces this with a new list that has
     * the card-item channel at index 0.
     */
    private ArrayList<BankListInfo> banks;
    public BankListInfo selectedBank;
    
    public BankTab defaultTab;
    /**
     * Grid of each tab in tab order, filled by buildTabs and scanned by resetOtherTabs.
     */
    private BankGridLayout[] bankViews;

    private LinearLayout contentLayout;

    /**
     * Reads the channel list, screen width and density once; the width later sets the grid column
     * widths.
     */
    public BankSelector(DallanexActivity activity, PageContainer host) {
        this.activity = activity;
        this.host = host;
        banks = activity.orderResponse.getBankInfos();
        WindowManager wm = activity.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
    }

    /**
     * Header weighted equally with the other headers in the row, holding a centered title with id
     * 7902290 and an underline with id 7902291; highlightTab and unhighlightTab find the children
     * by these ids.
     */
    private LinearLayout createTabHeader(String tabName) {
        LinearLayout htmlLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = createWrapParams();
        lp.weight = 1;
        htmlLayout.setLayoutParams(lp);
        htmlLayout.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(activity);
        lp = createWrapParams();
        int margin = DensityUtil.dipToPx(activity, 5);
        lp.setMargins(0, margin, 0, margin);
        lp.gravity = Gravity.CENTER;
        text.setTextColor(ColorPalette.TAB_TEXT_NORMAL);
        text.setText(tabName);
        text.setTextSize(18);
        text.setLayoutParams(lp);
        text.setId(7902290);
        htmlLayout.addView(text);

        ImageView line = new ImageView(activity);
        lp = createMatchWidthParams();
        Drawable lineMDrawable = activity.getResources().getDrawable(
                ResourceUtil.getDrawableId(activity, "ump_select_bank_line_normal"));
        line.setBackgroundDrawable(lineMDrawable);
        line.setLayoutParams(lp);
        line.setId(7902291);
        htmlLayout.addView(line);
        return htmlLayout;
    }

    /**
     * Matches the clicked view's tag against each header tag. The match becomes selectedTab, is
     * highlighted, has its grid placed in the content area and its channel logged; every other
     * header is unhighlighted. Tags must be numeric strings, because the match's tag is parsed to
     * index banks.
     */
    private void selectTabByView(View v) {
        for (BankTab cur : tabs) {
            if (v.getTag().equals(cur.header.getTag())) {
                selectedTab = cur;
                highlightTab(cur.header);
                contentLayout.removeAllViews();
                contentLayout.addView(cur.grid);

                BankListInfo bankInfo = this.banks.get(Integer.valueOf((String) cur.header.getTag()));
                Analytics.onEvent(activity, PageTitles.titleFor(DallanexActivity.class), "", bankInfo.getPayDesc()+""+bankInfo.getPayType()+"", false);
                
            } else {
                unhighlightTab(cur.header);
            }
        }
    }

    // 供标签点击监听调用
    static void handleTabClick(BankSelector selector, View view) {
        selector.selectTabByView(view);
    }

    /**
     * Sets the click listener on every header, adds the headers in order, collects each grid into
     * bankViews and gives grids with overflow banks the more-banks callback. It then shows the
     * first tab's grid, so it needs at least one tab; createView calls it only for a non-empty
     * channel list.
     */
    private void buildTabs(LinearLayout allLayout, View.OnClickListener clickListener) {

        LinearLayout headerLayout = new LinearLayout(activity);
        headerLayout.setLayoutParams(createMatchWidthParams());
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        bankViews = new BankGridLayout[this.tabs.size()];
        int tabIndex = 0;
        for (BankTab tab : tabs) {
            tab.header.setOnClickListener(clickListener);
            bankViews[tabIndex] = tab.grid;
            if (tab.unionBankList != null && tab.unionBankList.size() > 0) {
                bankViews[tabIndex].setListener(createTabCallback());
            }
            tabIndex++;

            headerLayout.addView(tab.header);
        }

        contentLayout = new LinearLayout(activity);
        
        allLayout.setLayoutParams(createMatchWidthParams());
        allLayout.addView(headerLayout);
        BankGridLayout grid = this.tabs.get(0).grid;
        contentLayout.addView(grid);
        allLayout.addView(contentLayout);
    }

    /**
     * Puts the card-item channel in front of the order's channels, so tab 0 is a CardItem grid and
     * becomes the default, while every later tab is a bank grid.
     */
    private void buildTabsWithBank(LinearLayout allLayout, BankListInfo unionBank) {
        ArrayList<BankListInfo> bankMap = new ArrayList<BankListInfo>();
        bankMap.add(unionBank);
        bankMap.addAll(banks);
        banks = bankMap;
        selectedBank = banks.get(0);

        for (int i = 0, count = banks.size(); i < count; i++) {
            BankTab tab = new BankTab(this, i);
            tab.header = createTabHeader(banks.get(i).getPayDesc());
            tab.header.setTag(String.valueOf(i));
            if (i != 0) {
                tab.bankList = new ArrayList<BankBean>();
                tab.unionBankList = new ArrayList<BankBean>();
                // Index i here is one past the channel's position in the order response list,
                // because of the entry put in front.
                splitBanks(banks.get(i).getBankList(), tab.bankList, tab.unionBankList);
                tab.grid = new BankGridLayout(activity, tab.bankList, tab.unionBankList, screenWidth, callback);
            } else {
                defaultTab = tab;
                selectedTab = tab;
                tab.cardList = new ArrayList<CardItem>();
                tab.unionCardList = new ArrayList<CardItem>();
                splitCards(banks.get(i).getCardList(), tab.cardList, tab.unionCardList, false);
                tab.grid = new BankGridLayout(activity, tab.cardList, tab.unionCardList, screenWidth, callback);
            }
            tabs.add(tab);
        }
    }

    /**
     * With at most 8 banks, all of them go to dataCards. With more, the first 7 go to dataCards
     * and the rest to dataUnionCards; for example, 12 banks give 7 and 5, so the grid has 7 logo
     * slots plus the union slot at index 7. A null input leaves both lists as they are.
     */
    private void splitBanks(ArrayList<BankBean> banks, ArrayList<BankBean> dataCards,
            ArrayList<BankBean> dataUnionCards) {
        if (banks != null) {
            dataCards.clear();
            dataUnionCards.clear();
            if (banks.size() > 8) {
                int index = 0;
                for (int i = 0, count = banks.size(); i < count; i++) {
                    if (index < 7) {
                        dataCards.add(banks.get(i));
                    } else {
                        dataUnionCards.add(banks.get(i));
                    }
                    index++;
                }
            } else {
                for (BankBean bank : banks) {
                    dataCards.add(bank);
                }
            }
        }
    }

    /**
     * With more than 8 cards, the first 8 go to dataCards and the rest to dataUnionCards, so 12
     * cards give 8 and 4. With fewer, each card is placed by testing whether a fixed string
     * contains its lowercased bin bank id.
     */
    private void splitCards(ArrayList<CardItem> cards, ArrayList<CardItem> dataCards,
            ArrayList<CardItem> dataUnionCards, boolean needSplit) {
        if (cards != null) {
            dataCards.clear();
            dataUnionCards.clear();
            if (cards.size() > 8) {
                int index = 0;
                for (int i = 0, count = cards.size(); i < count; i++) {
                    if (index < 8) {
                        dataCards.add(cards.get(i));
                    } else {
                        dataUnionCards.add(cards.get(i));
                    }
                    index++;
                }
            } else {
                for (CardItem card : cards) {
                    if ("".contains(card.getBinBankId().toLowerCase())) {
                        dataCards.add(card);
                    } else {
                        dataUnionCards.add(card);
                    }

                }
            }
        }
    }

    /**
     * Builds tab i as a bank grid from channel i; tab 0 also becomes both the default tab and the
     * selected tab.
     */
    private void addTab(int i) {
        BankTab tab = new BankTab(this, i);
        tab.header = createTabHeader(banks.get(i).getPayDesc());
        tab.header.setTag(String.valueOf(i));

        tab.bankList = new ArrayList<BankBean>();
        tab.unionBankList = new ArrayList<BankBean>();
        splitBanks(banks.get(i).getBankList(), tab.bankList, tab.unionBankList);

        tab.grid = new BankGridLayout(activity, tab.bankList, tab.unionBankList, screenWidth, callback);
        if (i == 0) {
            defaultTab = tab;
            selectedTab = tab;
        }

        tabs.add(tab);
    }

    /**
     * Marks a header as selected with the selected text color and the focal underline; a view
     * missing either child id is left unchanged.
     */
    private void highlightTab(View v) {
        TextView tv = (TextView) v.findViewById(7902290);
        ImageView line = (ImageView) v.findViewById(7902291);
        if (tv != null && line != null) {
            tv.setTextColor(ColorPalette.TAB_TEXT_SELECTED);
            line.setBackgroundDrawable(activity.getResources().getDrawable(
                    ResourceUtil.getDrawableId(activity, "ump_select_bank_line_focal")));
        }
    }

    private void unhighlightTab(View v) {
        TextView tv = (TextView) v.findViewById(7902290);
        ImageView line = (ImageView) v.findViewById(7902291);
        if (tv != null && line != null) {
            tv.setTextColor(ColorPalette.TAB_TEXT_NORMAL);
            line.setBackgroundDrawable(activity.getResources().getDrawable(
                    ResourceUtil.getDrawableId(activity, "ump_select_bank_line_normal")));
        }
    }

    /**
     * 构建银联卡信息，放在第一个显示；没有银联卡时返回null
     */
    private BankListInfo buildUnionBank() {
        BankListInfo unionBank = new BankListInfo();
        unionBank.setPayDesc("");
        unionBank.setPayType("");
        ArrayList<CardItem> unionCards = activity.orderResponse.getCardItems();
        unionBank.setCardList(unionCards);
        // The card list is attached before the check, but the object is returned only when the
        // order has at least one card item.
        if (unionCards == null || unionCards.size() == 0) {
            return null;
        }
        return unionBank;
    }

    private void initCallback() {
        callback = new BankSelectCallback(this);
    }

    /**
     * Commits the clicked tab as the default and looks up its channel through the header tag.
     */
    final void syncSelectedTab() {
        defaultTab = selectedTab;
        
        selectedBank = banks.get(Integer.valueOf((String) defaultTab.header .getTag()));
    }
    
    /**
     * Clears the selection in every grid except the default tab's and sets the default grid's
     * selectedIndex to 0; nothing happens before buildTabs has filled bankViews.
     */
    final void resetOtherTabs() {
        if (bankViews != null && defaultTab != null) {
            for (BankGridLayout cur : bankViews) {
                if (!cur.equals(defaultTab.grid)) {
                    cur.clearSelection();
                    defaultTab.grid.selectedIndex = 0;
                }
            }
        }
    }

    private ButtonSelectListener createTabCallback() {
        return new MoreBanksCallback(this);
    }

    private View.OnClickListener createClickListener() {
        return new BankTabClickListener(this);
    }

    /**
     * The callback is created first because each grid captures it when it is built. buildUnionBank
     * runs before the empty check, so card items alone still produce no tabs when the channel list
     * is empty; in that case an error is logged and the layout is returned without tabs.
     */
    public View createView() {
        initCallback();
        LinearLayout allLayout = new LinearLayout(activity);
        allLayout.setLayoutParams(createMatchWidthParams());
        allLayout.setOrientation(LinearLayout.VERTICAL);

        BankListInfo unionBank = buildUnionBank();
        if (banks == null || banks.size() == 0) {
            Logger.error(emptyTag, "\u8fd4\u56de\u94f6\u884c\u5217\u8868\u4e3a\u7a7a");
        } else {
            if (unionBank == null) {
                Logger.debug(emptyTag, "");
                selectedBank = banks.get(0);
                for (int i = 0, count = banks.size(); i < count; i++) {
                    addTab(i);
                }
            } else {
                buildTabsWithBank(allLayout, unionBank);
            }
            buildTabs(allLayout, createClickListener());
        }
        return allLayout;
    }

    /**
     * index must be a valid tab position; reusing the click path keeps selection, highlighting and
     * analytics the same as a user click.
     */
    public void selectTab(int index) {
        BankTab tab = tabs.get(index);
        selectTabByView(tab.header);
    }

    /**
     * Lists the tab's overflow banks as single-choice items with defaultTab's grid selectedIndex
     * pre-checked; cancel, confirm and item clicks each go to their own listener class.
     */
    public void showBankDialog(BankTab tab, View parent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        DialogInterface.OnCancelListener cancelListener = new BankDialogCancelListener(this);
        builder.setOnCancelListener(cancelListener);
        ArrayList<BankBean> bankData = tab.unionBankList;
        String[] bankNames = new String[bankData.size()];
        for (int i = 0; i < bankData.size(); i++) {
            bankNames[i] = bankData.get(i).getBankName();
        }
        int checkedItem = defaultTab.grid.selectedIndex;
        DialogInterface.OnClickListener okButtonListener = new BankDialogConfirmListener(this);
        builder.setPositiveButton("", okButtonListener);
        DialogInterface.OnClickListener itemClickListener = new BankDialogItemListener(this, bankData,
                parent);
        builder.setSingleChoiceItems(bankNames, checkedItem, itemClickListener);
        builder.create().show();
    }

    /**
     * 选中指定银行，并填入卡信息
     */
    public void selectBank(String bankCode, PayRequestInfo requestInfo, boolean showReg, String uid) {
        // Switches to the default tab and selects the bank in its grid. bank is null when the code
        // matches neither list and is passed on to showPage unchanged; the page fields are set
        // only after showPage returns.
        selectTabByView(defaultTab.header);
        BankBean bank = defaultTab.grid.selectBank(bankCode);
        host.showPage(this,bank);
        host.page.fillFromRequest(requestInfo);
        host.page.userId = uid;
        host.page.showRegister = showReg;
    }

    /**
     * Highlights tab 0's header and selects slot 0 of its grid through the button group, without
     * switching the content area or logging.
     */
    public void selectFirstTab() {
        BankGridLayout grid = tabs.get(0).grid;
        highlightTab(tabs.get(0).header);
        grid.selectIndex(0);
    }
    
    public LinearLayout.LayoutParams createWrapParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public LinearLayout.LayoutParams createMatchWidthParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

}
