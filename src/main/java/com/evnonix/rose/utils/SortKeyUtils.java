package com.evnonix.rose.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class SortKeyUtils {

    /**
     * The index letter of a readable name: the upper-case first letter A-Z, or of the pinyin of a
     * first Chinese character, else "#".
     */
    public static String getSortKey(String readableName) {
        if (TextUtils.isEmpty(readableName)) {
            return "#";
        }
        // Pinyin readings are lower case. A character with several readings takes its first.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(readableName.charAt(0));
        char c = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : readableName.charAt(0));
        // Digits, symbols and letters outside A-Z give "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
