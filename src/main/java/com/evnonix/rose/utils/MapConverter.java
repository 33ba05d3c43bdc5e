package com.evnonix.rose.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapConverter {
    private static final String[] INDEX_ORDER = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * The same groups in index order ("#", then A-Z, as QuickLetterIndexView shows them); groups
     * under any other key follow. Null gives null.
     */
    public static <T> Map<String, List<T>> convert(Map<String, List<T>> groups) {
        if (groups == null) {
            return null;
        }
        // LinkedHashMap keeps insertion order, which is the order callers see. The lists are the
        // input's own, not copies.
        Map<String, List<T>> ordered = new LinkedHashMap<>();
        for (String key : INDEX_ORDER) {
            if (groups.containsKey(key)) {
                ordered.put(key, groups.get(key));
            }
        }
        // Keys outside the index keep the input map's iteration order. An empty input gives an
        // empty map.
        for (Map.Entry<String, List<T>> entry : groups.entrySet()) {
            if (!ordered.containsKey(entry.getKey())) {
                ordered.put(entry.getKey(), entry.getValue());
            }
        }
        return ordered;
    }
}
