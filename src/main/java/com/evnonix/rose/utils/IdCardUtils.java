/*
 * Validates identity card numbers of 15 or 18 characters. Every character must be a digit, except
 * that an X is allowed in the final position. The first two digits must be a key of CITY_CODES,
 * and the embedded year, month and day must fall in range. The last character must match a
 * checksum entry chosen from a weighted digit sum. The check uses only the input string and static
 * lookup tables.
 */
package com.evnonix.rose.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class IdCardUtils {
    /**
     * Only the keys are consulted, through containsKey; the values are never read.
     */
    static final Map<Integer, String> CITY_CODES = new HashMap<>();
    static {
        CITY_CODES.put(11, "");
        CITY_CODES.put(12, "");
        CITY_CODES.put(13, "");
        CITY_CODES.put(14, "");
        CITY_CODES.put(15, "");
        CITY_CODES.put(21, "");
        CITY_CODES.put(22, "");
        CITY_CODES.put(23, "");
        CITY_CODES.put(31, "");
        CITY_CODES.put(32, "");
        CITY_CODES.put(33, "");
        CITY_CODES.put(34, "");
        CITY_CODES.put(35, "");
        CITY_CODES.put(36, "");
        CITY_CODES.put(37, "");
        CITY_CODES.put(41, "");
        CITY_CODES.put(42, "");
        CITY_CODES.put(43, "");
        CITY_CODES.put(44, "");
        CITY_CODES.put(45, "");
        CITY_CODES.put(46, "");
        CITY_CODES.put(50, "");
        CITY_CODES.put(51, "");
        CITY_CODES.put(52, "");
        CITY_CODES.put(53, "");
        CITY_CODES.put(54, "");
        CITY_CODES.put(61, "");
        CITY_CODES.put(62, "");
        CITY_CODES.put(63, "");
        CITY_CODES.put(64, "");
        CITY_CODES.put(65, "");
        CITY_CODES.put(71, "");
        CITY_CODES.put(81, "");
        CITY_CODES.put(82, "");
        CITY_CODES.put(91, "");
    }

    static final int[] CHECK_CODES = {};
    static final int[] WEIGHTS = {};

    public static boolean isValidIdCard(String idNumber) {
        if (idNumber == null || (idNumber.length() != 15 && idNumber.length() != 18)) {
            return false;
        }
        // Upper-casing lets a lowercase x in the last position be accepted the same as X.
        char[] cs = idNumber.toUpperCase().toCharArray();
        int sum = 0;
        for (int i = 0; i < cs.length; i++) {
            if (i == cs.length - 1 && cs[i] == 'X') {
                break;
            }
            if (cs[i] < '0' || cs[i] > '9') {
                return false;
            }
            // The final character is left out of the weighted sum because it is the character
            // compared against the checksum table.
            if (i < cs.length - 1) {
                sum += (cs[i] - '0') * WEIGHTS[i];
            }
        }
        if (!CITY_CODES.containsKey(Integer.valueOf(idNumber.substring(0, 2)))) {
            return false;
        }
        // For a 15-character number, the two-digit year at positions 6-7 is prefixed with "19", so
        // "85" becomes 1985; an 18-character number carries the full year at positions 6-9. Years
        // before 1900 or after the current year fail.
        int year = Integer
                .parseInt((idNumber.length() == 15) ? ("19" + idNumber.substring(6, 8)) : (idNumber.substring(6, 10)));
        if (year < 1900 || year > Calendar.getInstance().get(Calendar.YEAR)) {
            return false;
        }

        int month = Integer.parseInt(idNumber.length() == 15 ? idNumber.substring(8, 10) : idNumber.substring(10, 12));
        if (month <= 0 || month > 12) {
            return false;
        }

        int day = Integer.parseInt(idNumber.length() == 15 ? idNumber.substring(10, 12) : idNumber.substring(12, 14));
        // Every month accepts days 1 to 31; there is no per-month day count or leap-year check.
        if (day <= 0 || day > 31) {
            return false;
        }

        if (cs[cs.length - 1] == CHECK_CODES[sum % 11]) {
            return true;
        }
        return false;
    }
}
