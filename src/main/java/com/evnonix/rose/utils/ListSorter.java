package com.evnonix.rose.utils;

import com.evnonix.rose.model.Friend;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListSorter {

    /**
     * Gives each friend its index letter (firstSortKey) and sorts by letter, then readable name.
     */
    public static void sort(List<Friend> friends) {
        if (friends == null) {
            return;
        }
        // Keys are set before sorting, so the comparator never reads a stale key; getSortKey never
        // returns null. A null element throws.
        for (Friend friend : friends) {
            friend.firstSortKey = SortKeyUtils.getSortKey(friend.readableName);
        }
        Collections.sort(friends, new Comparator<Friend>() {
            @Override
            public int compare(Friend lhs, Friend rhs) {
                // "#" orders before A-Z by char value, matching MapConverter's index order.
                int result = lhs.firstSortKey.compareTo(rhs.firstSortKey);
                if (result != 0) {
                    return result;
                }
                String left = lhs.readableName == null ? "" : lhs.readableName;
                String right = rhs.readableName == null ? "" : rhs.readableName;
                return left.compareToIgnoreCase(right);
            }
        });
    }
}
