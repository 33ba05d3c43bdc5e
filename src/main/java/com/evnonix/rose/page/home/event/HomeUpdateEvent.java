package com.evnonix.rose.page.home.event;

/**
 * Marker event with no fields; its arrival alone is the signal.
 */
public final class HomeUpdateEvent {
}
