/*
 * A loggable event made of a code, a name, a time in milliseconds, text content and a parameter
 * map. The shorter constructors chain down to the full one, defaulting code to 0, time to now,
 * content to empty and params to a new HashMap.
 */
package com.evnonix.rose.log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Event implements Serializable {
    public int code;
    public String name;
    public long time;
    public String content;
    public Map params;

    public Event(int code, String name, long time, String content, Map params) {
        this.code = code;
        this.name = name;
        this.time = time;
        this.content = content;
        this.params = params;
    }

    public Event(int code, String name, String content, Map params) {
        this(code, name, System.currentTimeMillis(), content, params);
    }

    public Event(String title, String content) {
        this(0, title, content, new HashMap());
    }

    public Event(String title, Map params) {
        this(0, title, "", params);
    }

    public Event(String title) {
        this(title, new HashMap<>());
    }

    /**
     * Needs non-null params, and returns this so calls can be chained.
     */
    public Event addParam(String key, Object val) {
        this.params.put(key, val);
        return this;
    }
}
