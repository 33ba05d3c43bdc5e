package com.evnonix.rose.utils;

import java.util.Collection;

public final class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        // A null collection counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }
}
