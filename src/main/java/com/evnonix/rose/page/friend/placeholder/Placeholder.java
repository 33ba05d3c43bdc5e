package com.evnonix.rose.page.friend.placeholder;

/**
 * Empty final class with no members; nothing in it is meant to be used.
 */
public final class Placeholder {

}
