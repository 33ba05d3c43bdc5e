package com.evnonix.rose.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts are long cents (分); they are shown in yuan with two decimals.
 */
public final class MoneyFormatter {

    /**
     * 分转元, e.g. 123456 gives "1234.56".
     */
    public static String format(long cents) {
        return format(cents, false);
    }

    /**
     * Same as format(long), with the unit "元" appended when withUnit is true.
     */
    public static String format(long cents, boolean withUnit) {
        // movePointLeft(2) on a whole number already gives scale 2, so setScale(2) never rounds: 5
        // gives "0.05", -150 gives "-1.50".
        String text = new BigDecimal(cents).movePointLeft(2).setScale(2).toPlainString();
        return withUnit ? text + "元" : text;
    }

    /**
     * Plain number with at most two decimals and no trailing zeros, e.g. 8.0 gives "8", 0 gives
     * "0".
     */
    public static String format(double number) {
        // US symbols keep the decimal point a '.' whatever the device locale; 1.234 gives "1.23".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    /**
     * Plain whole number, e.g. a profit share in tenths.
     */
    public static String format(int number) {
        return String.valueOf(number);
    }

    /**
     * Yuan paid back for cents invested for periodDays at the annual ratio: principal plus
     * interest.
     */
    public static double withInterest(long cents, int periodDays, float ratio) {
        double yuan = cents / 100.0;
        // Simple interest on a 365-day year, all in double: 100000 cents for 30 days at 0.073
        // gives about 1006.0.
        return yuan + yuan * ratio * periodDays / 365;
    }
}
