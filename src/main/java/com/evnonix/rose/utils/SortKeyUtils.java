package com.evnonix.rose.utils;

import android.text.TextUtils;

public final class SortKeyUtils {

    /**
     * The index letter of a readable (pinyin) name: its upper-case first letter A-Z, else "#".
     */
    public static String getSortKey(String readableName) {
        if (TextUtils.isEmpty(readableName)) {
            return "#";
        }
        char c = Character.toUpperCase(readableName.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
