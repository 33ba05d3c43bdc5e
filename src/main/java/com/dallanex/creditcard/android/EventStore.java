package com.dallanex.creditcard.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The usage log's local store: events and page records kept in memory until the process ends.
 * Only the newest 200 entries are kept.
 */
final class EventStore {
    private static final int MAX_ENTRIES = 200;
    private static EventStore instance;

    private final List<String> entries = new ArrayList<String>();

    private EventStore() {
    }

    /**
     * One store per process; the context is not kept, so any context serves.
     */
    static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    /**
     * Fields are joined by single spaces in the order time, type, id, tag, code, path; a null
     * field appears as "null".
     */
    synchronized void saveEvent(String funCode, String tag, String eventType, String eventId, String time, String path) {
        add(time + " " + eventType + " " + eventId + " " + tag + " " + funCode + " " + path);
    }

    synchronized void saveJson(String key, JSONObject json) {
        add(key + " " + json);
    }

    private void add(String entry) {
        entries.add(entry);
        // The 201st entry drops the oldest, so the list never holds more than 200.
        if (entries.size() > MAX_ENTRIES) {
            entries.remove(0);
        }
    }
}
