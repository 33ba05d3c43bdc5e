/*
 * String helpers for adding a ticket to URLs, blank checks, phone-number shape and version
 * ordering.
 */
package com.evnonix.rose.utils;

import android.text.TextUtils;

import com.evnonix.rose.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {

    public static String ticketSeparator(String url) {
        return url.contains("?") ? "&" : "?";
    }

    /**
     * Adds the logged-in user's H5 ticket as a URL-encoded query parameter, choosing ? or & by
     * whether the URL already has a query. The URL is returned unchanged when the ticket is empty
     * or the URL already contains "ticket=".
     */
    public static String appendTicket(String url) {
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUserDetail().h5Ticket)) {
            if (!url.contains("ticket=")) {
                String separator = ticketSeparator(url);
                try {
                    url += separator + "ticket=" + URLEncoder.encode(AccountManager.getInstance().getUserDetail().h5Ticket, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * 检测字符串是否为空白
     * 如果为空白，则返回true
     */
    public static boolean isBlank(CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            char c = cs.charAt(i);
            // Only space, tab, carriage return and line feed count as blank; any other character,
            // such as a non-breaking space, makes the result false.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static boolean isMobileNumber(String str) {
        // Checks shape only: exactly 11 characters with one of the listed prefixes. Digits are not
        // verified, and a null argument throws.
        return str.length() == 11 && (str.startsWith("1") || str.startsWith("999") || str.startsWith("8"));
    }

    /**
     * Returns a negative, zero or positive value like compareTo. Segments are compared by length
     * first, so "1.10" beats "1.9" because 2 characters exceed 1; equal lengths fall back to
     * string order. When all shared segments match, the version with more segments is greater, so
     * "1.2" against "1.2.0" gives -1.
     */
    public static int compareVersion(String str1, String str2) {
        String[] strArr1 = str1.split("\\.");
        String[] strArr2 = str2.split("\\.");
        int result = 0;
        int len = Math.min(strArr1.length, strArr2.length);
        for (int i = 0; i < len; i++) {
            result = strArr1[i].length() - strArr2[i].length();
            if (result != 0)
                break;
            result = strArr1[i].compareTo(strArr2[i]);
            if (result != 0)
                break;
        }
        if (result == 0) {
            return strArr1.length - strArr2.length;
        }
        return result;
    }
}
