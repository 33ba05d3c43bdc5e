/*
 * Lays out bank or card logo buttons in up to two rows of four, each in a column a quarter of the
 * given width with its name below. One constructor takes BankBean lists, where a non-empty union
 * list adds one extra slot at index 7 for a locked union button. The other takes CardItem lists
 * and sizes the grid from the card list alone. All buttons join one ButtonGroup; selectIndex goes
 * through that group, while selectBank, highlightButton and clearSelection show selection by
 * setting the checked drawable as a button's image.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BankGridLayout extends LinearLayout {

	/**
	 * One vertical container per slot, holding its button and label; buildLayout moves them into
	 * horizontal row layouts afterwards.
	 */
	private LinearLayout[] rows;
	private SelectableButton[] buttons;
	private ButtonGroup selector;

	/**
	 * True when the union list has items; it adds one slot to the count, and createUnionButton
	 * sets it again when it builds that slot.
	 */
	private boolean hasUnionItems = false;

	private final ArrayList<BankBean> bankItems;
	private final ArrayList<BankBean> unionItems;

	/**
	 * Set only by the CardItem constructor; when both card lists are null, createItemButton treats
	 * the grid as a bank grid.
	 */
	private final ArrayList<CardItem> cardItems;
	private final ArrayList<CardItem> cardUnionItems;

	/**
	 * Listener for the union button only; setListener replaces it and rebinds the union button if
	 * one exists.
	 */
	private ButtonSelectListener listener; // 外部添加的回调
	private Context context;
	private int columnWidth;
	private int itemCount; // 数量

	/**
	 * For the union slot, the position in unionItems of the bank matched by selectBank;
	 * BankSelector reads it as the dialog's pre-checked item.
	 */
	int selectedIndex = 0;
	/**
	 * Listener given to every regular item button when it is created.
	 */
	private ButtonSelectListener itemListener;
	private SelectableButton unionButton;

	public BankGridLayout(Context context, ArrayList<BankBean> bankItems,
			ArrayList<BankBean> unionItems, int width,
			ButtonSelectListener listener) {
		super(context);
		this.bankItems = bankItems;
		this.unionItems = unionItems;
		this.itemListener = listener;

		this.cardItems = null;
		this.cardUnionItems = null;

		this.setOrientation(LinearLayout.VERTICAL);
		selector = new ButtonGroup();
		// 是否有指定的卡
		hasUnionItems = unionItems != null && unionItems.size() > 0;
		// Example: 7 banks plus a non-empty union list give 8 slots, and the last slot, index 7,
		// holds the union button.
		int size = bankItems.size() + (hasUnionItems ? 1 : 0);

		itemCount = size;
		buttons = new SelectableButton[size];
		rows = new LinearLayout[size];
		this.context = context;
		this.columnWidth = width;
		buildLayout();
	}

	public BankGridLayout(DallanexActivity context, ArrayList<CardItem> dataCards,
			ArrayList<CardItem> dataUnionCards, int width,
			ButtonSelectListener listener) {
		super(context);
		this.itemListener = listener;
		this.bankItems = null;
		this.unionItems = null;
		this.cardItems = dataCards;
		this.cardUnionItems = dataUnionCards;
		this.setOrientation(LinearLayout.VERTICAL);
		selector = new ButtonGroup();
		// Only cardItems is counted here; cardUnionItems is stored but adds no slot.
		int size = cardItems.size();
		itemCount = size;
		buttons = new SelectableButton[size];
		rows = new LinearLayout[size];
		this.context = context;
		this.columnWidth = width;
		buildLayout();
	}

	/**
	 * Names the drawable after the lowercased bin bank id and uses the "union" drawable when no
	 * drawable with that name exists (id 0). The data bean goes into the tag so click handlers can
	 * read it.
	 */
	private SelectableButton createItemButton(int index, Drawable bg) {
		SelectableButton button = new SelectableButton(context);
		String name = "";
		if (cardItems == null && cardUnionItems == null) {// 银行
			name = bankItems.get(index).getBinBankId().toLowerCase();// 图片名不允许出现大写字母
			if (ResourceUtil.getDrawableId(context, "" + name) == 0) {
				name = "union";// 未配置[默认配置]的非此版本银行
			}
			button.setTag(bankItems.get(index));
		} else {// 支持的卡类型
			name = cardItems.get(index).getBinBankId().toLowerCase();// 图片名不允许出现大写字母
			if (ResourceUtil.getDrawableId(context, "" + name) == 0) {
				name = "union";// 未配置[默认配置]的非此版本银行
			}
			button.setTag(cardItems.get(index));// 存放数据
		}
		button.setIndex(index);
		button.setClickListener(itemListener);
		// Every button takes the intrinsic size of the checked-state drawable passed in from
		// buildLayout.
		button.setLayoutParams(new LayoutParams(bg.getIntrinsicWidth(), bg
				.getIntrinsicHeight()));
		button.setPadding(0, 0, 0, 0);
		selector.addButton(button);// 加入组
		buttons[index] = button;

		button.setBackgroundColor(Color.TRANSPARENT);
		button.setBackgroundResource(ResourceUtil.getDrawableId(context, "" + name));
		return button;
	}

	/**
	 * Builds the locked union button for slot 7, marks the group as having a history card and
	 * shows the ump_union drawable.
	 */
	private SelectableButton createUnionButton(Drawable drawable) {
		hasUnionItems = true;
		selector.setHasHistoryCard(hasUnionItems);
		unionButton = new SelectableButton(context);
		unionButton.locked = true;// 锁定自身
		unionButton.setIndex(7);
		unionButton.setClickListener(listener);
		LayoutParams params = new LayoutParams(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		unionButton.setLayoutParams(params);
		unionButton.setPadding(0, 0, 0, 0);
		selector.addButton(unionButton);
		buttons[7] = unionButton;

		unionButton.setBackgroundColor(Color.TRANSPARENT);
		unionButton.setBackgroundResource(ResourceUtil.getDrawableId(context,
				"ump_union"));
		return unionButton;
	}

	private void buildLayout() {
		// 选中背景
		Drawable bg = context.getResources().getDrawable(
				ResourceUtil.getDrawableId(context, "ump_select_back_checked_on"));

		SelectableButton button;

		for (int i = 0; i < buttons.length; i++) {
			// Slot 7 becomes the union button only when unionItems is non-empty; every other slot
			// gets a regular item button.
			if (i == 7 && unionItems != null && unionItems.size() > 0) {
				button = createUnionButton(bg);
			} else {
				button = createItemButton(i, bg);
			}
			LinearLayout container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setGravity(Gravity.CENTER);
			container.addView(button);
			// 设置宽度
			LayoutParams containerParams = new LayoutParams(columnWidth / 4,
					LayoutParams.WRAP_CONTENT);
			containerParams.topMargin = DensityUtil.dipToPx(context, 5.0f);
			container.setLayoutParams(containerParams);

			LayoutParams textParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			TextView textView = new TextView(context);
			// Card grids use the card's bank name as the label. Bank grids try the string map
			// first and then the bank name. The union slot gets an empty label.
			if (cardItems != null) {
				String text = cardItems.get(i).getBankName();
				textView.setText(text);
			} else {
				String text = "";
				if (i == 7 && unionItems != null && unionItems.size() > 0) {
					text = "";
				} else {
					text = ResourceStringMap.lookup(bankItems.get(i).getBinBankId());
					if (TextUtils.isEmpty(text)) {
						text = bankItems.get(i).getBankName();
					}
				}
				textView.setText(text);
			}
			textView.setTextSize(12);
			textView.setTextColor(Color.BLACK);
			textView.setLayoutParams(textParams);
			container.addView(textView);

			rows[i] = container;
		}

		// Examples: 3 items give one row of 3; 6 give rows of 4 and 2; 8 give 4 and 4; with more
		// than 8, only the first 8 are placed, in two rows of four.
		boolean applyBreak = itemCount > 4;
		boolean secondRow = itemCount > 8;

		if (applyBreak && !secondRow) {
			LinearLayout row = new LinearLayout(context);
			for (int i = 0; i < 4; i++) {
				row.addView(rows[i]);
			}
			LinearLayout row2 = new LinearLayout(context);
			for (int i = 4; i < itemCount; i++) {
				row2.addView(rows[i]);
			}
			this.addView(row);
			this.addView(row2);
		} else if (secondRow) {
			LinearLayout row = new LinearLayout(context);
			for (int i = 0; i < 4; i++) {
				row.addView(rows[i]);
			}
			LinearLayout row2 = new LinearLayout(context);
			for (int i = 4; i < 8; i++) {
				row2.addView(rows[i]);
			}
			this.addView(row);
			this.addView(row2);
		} else if (!applyBreak) {
			LinearLayout row = new LinearLayout(context);
			for (int i = 0; i < itemCount; i++) {
				row.addView(rows[i]);
			}
			this.addView(row);
		}
	}

	/**
	 * 根据银行id类选中
	 */
	public BankBean selectBank(String id) {
		// Searches the regular list first and then the union list. A union match overrides a
		// regular match, highlights slot 7 and records its position in selectedIndex. The method
		// returns null when neither list has the id, and id must not be null because equals is
		// called on it.
		selectedIndex = 0;
		BankBean bankBean = null;
		for (int i = 0; i < bankItems.size(); i++) {
			BankBean data = bankItems.get(i);
			if (id.equals(data.getBinBankId())) {
				highlightButton(i);
				bankBean = data;
				break;
			}
		}
		if (unionItems != null && unionItems.size() > 0) {
			for (int i = 0; i < unionItems.size(); i++) {
				BankBean data = unionItems.get(i);
				if (id.equals(data.getBinBankId())) {
					highlightButton(7);
					selectedIndex = i;
					bankBean = data;
					break;
				}
			}
		}
		return bankBean;
	}

	/**
	 * 清空选择
	 */
	public void clearSelection() {
		if (buttons != null) {
			// Resets the group's current id and removes both the checked image and the selected
			// state from every button.
			selector.setCurrentId(-1);
			for (SelectableButton button : buttons) {
				button.setImageDrawable(null);
				button.setSelectedState(false);
			}
		}
	}

	/**
	 * 根据索引选择
	 */
	public void selectIndex(int index) {
		// Indexes that are out of range or point to empty slots are ignored; otherwise the group
		// handles the selection.
		if (buttons != null && buttons.length > index && buttons[index] != null) {
			selector.selectButton(index);
		}
	}

	public void setListener(ButtonSelectListener listener) {
		this.listener = listener;
		if (unionButton != null) {
			unionButton.setClickListener(listener);
		}
	}

	/**
	 * 高亮选择按钮
	 */
	public void highlightButton(int index) {
		if (buttons != null && buttons.length > index) {
			Logger.log(index + "");
			SelectableButton button = buttons[index];
			if (button != null) {
				// Clears all buttons first, so only one button shows the checked image at a time.
				clearSelection();
				button.setImageDrawable(context.getResources().getDrawable(
						ResourceUtil.getDrawableId(context, "ump_select_back_checked_on")));
			}
		}
	}
}
