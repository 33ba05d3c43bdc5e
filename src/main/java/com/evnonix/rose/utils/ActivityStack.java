/*
 * Tracks activities in most-recent-first order through weak references, so the list never keeps an
 * activity from being garbage collected. push moves an activity to the front, pop removes it, and
 * peek returns the front entry after dropping references whose activity was collected. All state
 * is one static list with no synchronization.
 */
package com.evnonix.rose.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
    private static List<WeakReference<Activity>> activities = new LinkedList<>();

    public static void push(Activity activity) {
        // Removing an existing entry first keeps each activity in the list at most once; the break
        // stops iterating over a list that was just modified.
        for (WeakReference<Activity> weakRef : activities) {
            if (weakRef.get() == activity) {
                activities.remove(weakRef);
                break;
            }
        }
        removeCleared();
        activities.add(0, new WeakReference<>(activity));
    }

    public static void pop(Activity activity) {
        if (activities.size() <= 0) {
            return;
        }
        // Fast path for the case where the activity being popped is the most recent one.
        if (activities.get(0).get() == activity) {
            activities.remove(0);
        } else {
            for (WeakReference<Activity> weakRef : activities) {
                if (weakRef.get() == activity) {
                    activities.remove(weakRef);
                    break;
                }
            }
            removeCleared();
        }
    }

    // 移除已被回收的Activity引用
    private static void removeCleared() {
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).get() == null) {
                // Decrementing i after a removal re-checks the index the next element shifted
                // into, so two adjacent cleared entries are both removed.
                activities.remove(i--);
            }
        }
    }

    public static Activity peek() {
        removeCleared();
        return activities.size() > 0 ? activities.get(0).get() : null;
    }
}
