package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the card number in groups of four digits separated by spaces while it is typed, with the
 * cursor staying behind the same digit.
 */
final class CardTextWatcher implements TextWatcher {
    final CardNumberFormatter formatter;

    CardTextWatcher(CardNumberFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        formatter.deleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        formatter.cursorPos = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CardNumberFormatter.formatting) {
            return;
        }
        String text = s.toString();
        if (!CardNumberFormatter.needsReformatting(text)) {
            return;
        }
        int digitsBeforeCursor = 0;
        for (int i = 0; i < Math.min(formatter.cursorPos, text.length()); i++) {
            if (text.charAt(i) != ' ') {
                digitsBeforeCursor++;
            }
        }
        String digits = text.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % CardNumberFormatter.groupSize == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        int cursor = digitsBeforeCursor == 0 ? 0
                : digitsBeforeCursor + (digitsBeforeCursor - 1) / CardNumberFormatter.groupSize;
        if (!formatter.deleting && digitsBeforeCursor > 0 && digitsBeforeCursor < digits.length()
                && digitsBeforeCursor % CardNumberFormatter.groupSize == 0) {
            cursor++;
        }
        CardNumberFormatter.formatting = true;
        s.replace(0, s.length(), grouped);
        CardNumberFormatter.formatting = false;
        formatter.editText.setSelection(Math.min(cursor, formatter.editText.getText().length()));
    }
}
