package com.evnonix.rose.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    /**
     * Formats a time given in seconds (单位秒) with the pattern.
     */
    public static String format(long time, String pattern) {
        // The time is converted from seconds to milliseconds: 1 becomes 1000 ms, one second after
        // the epoch.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }
}
