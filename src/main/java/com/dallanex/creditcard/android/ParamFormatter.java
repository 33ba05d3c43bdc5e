package com.dallanex.creditcard.android;

import java.math.BigDecimal;

/**
 * Formats request parameters and amounts.
 */
public final class ParamFormatter {

    private ParamFormatter() {
    }

    /**
     * Appends "key=value&". A null value is written empty ("key=&"), and RequestParams then leaves
     * the field out of the request.
     */
    public static void appendParam(StringBuffer buffer, String key, String value) {
        buffer.append(key).append('=').append(value == null ? "" : value).append('&');
    }

    /** Drops the quotes and blanks Android puts around a network's extra info, e.g. "\"cmwap\"". */
    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\"", "").trim();
    }

    /** An amount in fen (cents) as yuan with two decimals: "1234" gives "12.34". */
    public static String formatAmount(String cents) {
        try {
            // movePointLeft(2) turns fen into yuan and setScale pads or rounds to two places: "5"
            // gives "0.05", "12345.6" gives "123.46". toPlainString never uses exponent notation.
            return new BigDecimal(cents.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            // Text that is not a number comes back unchanged. A null amount throws inside the try
            // and comes back as null.
            return cents;
        }
    }
}
