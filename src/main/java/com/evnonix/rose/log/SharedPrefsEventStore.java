/*
 * Keeps events in memory and mirrors the full list as JSON in the SharedPreferences file
 * prefs_<key>, under key. The constructor loads that JSON back, or starts an empty list when none
 * is stored.
 */
package com.evnonix.rose.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class SharedPrefsEventStore implements EventStore {
    private SharedPreferences prefs;
    private Gson gson;
    private String key;

    private List<Event> events;

    public SharedPrefsEventStore(Context context, String key) {
        gson = new GsonBuilder().create();
        this.key = key;
        prefs = context.getSharedPreferences("prefs_" + key, Context.MODE_PRIVATE);
        String json  = prefs.getString(this.key, "");
        if (TextUtils.isEmpty(json)) {
            events = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<Event>>() {}.getType();
            events = gson.fromJson(json, type);
        }
    }

    @Override
    public final synchronized void add(Event event) {
        events.add(event);
        String json = gson.toJson(events);
        prefs.edit().putString(key, json).apply();
    }

    @Override
    public final synchronized void clear() {
        events.clear();
        prefs.edit().clear().apply();
    }

    @Override
    public final List<Event> getEvents() {
        return events;
    }
}
