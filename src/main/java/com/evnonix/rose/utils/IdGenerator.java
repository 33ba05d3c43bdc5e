package com.evnonix.rose.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Unique, increasing ids (e.g. WeChat transactions), starting from the current time in ms.
 */
public final class IdGenerator {
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis());

    public static long next() {
        // This is atomic across threads, and the first id is the start time in ms plus one.
        return LAST.incrementAndGet();
    }
}
