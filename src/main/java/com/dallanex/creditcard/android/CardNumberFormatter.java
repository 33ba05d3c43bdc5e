/*
 * Holds the state for one card-number field: the EditText, the cursor position and a deleting
 * flag. It also has a static formatting flag shared by all instances, and it passes itself to the
 * CardTextWatcher it creates. needsReformatting checks whether spaces fall after every group of 4
 * characters.
 */
package com.dallanex.creditcard.android;

import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberFormatter {

	int cursorPos;
	static int groupSize = 4;
	EditText editText;
	boolean deleting = false;
	static boolean formatting = false;

	public CardNumberFormatter(EditText ed) {
		editText = ed;
	}

	// 判断输入的字符串是否未按有效的卡号格式分隔（需要重新格式化时返回true）
	static boolean needsReformatting(String s) {
		boolean needed = false;
		String remaining = new String(s);
		int spaceIDX = -1;
		int[] wrongIDX = new int[s.length() / groupSize + 1];
		int count = 0;
		for (int i = 0; i < wrongIDX.length; i++) {
			wrongIDX[i] = -1;
		}
		// Each index is found in the text after the previous space, so each one is a gap length.
		// "1234 5678" stores [4,-1,-1] and needs no reformatting, while "12345" has no space at
		// index 4 and returns true.
		while ((spaceIDX = remaining.indexOf(" ")) != -1) {
			if (count >= wrongIDX.length) {
				needed = true;
				break;
			}
			wrongIDX[count] = spaceIDX;
			count++;
			remaining = remaining.substring(spaceIDX + 1);
		}

		for (int i = 0; i < wrongIDX.length; i++) {
			if (wrongIDX[i] == -1 && s.length() >= (i + 1) * (groupSize + 1)) {
				needed = true;
				break;
			}
			if (wrongIDX[i] != -1) {
				if (wrongIDX[i] != groupSize) {
					needed = true;
					break;
				}
			}

		}
		return needed;
	}

	public TextWatcher createTextWatcher() {
		return new CardTextWatcher(this);
	}
}
