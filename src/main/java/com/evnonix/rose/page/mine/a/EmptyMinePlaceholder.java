package com.evnonix.rose.page.mine.a;

/**
 * Empty placeholder class.
 */
public final class EmptyMinePlaceholder {
}
