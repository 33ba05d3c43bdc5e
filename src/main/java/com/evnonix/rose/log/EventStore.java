package com.evnonix.rose.log;

import java.util.List;

/**
 * Storage for pending events: add appends one, getEvents returns the held events and clear removes
 * all of them.
 */
public interface EventStore {
    void add(Event event);

    List<Event> getEvents();

    void clear();
}
