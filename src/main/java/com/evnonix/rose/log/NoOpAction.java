package com.evnonix.rose.log;

import rx.functions.Action1;

/**
 * Ignores each item an upload emits. One shared instance serves every type, and the unchecked cast
 * in getInstance never matters because call does nothing.
 */
final class NoOpAction<T> implements Action1<T> {
    private static final NoOpAction INSTANCE = new NoOpAction<Object>();

    private NoOpAction() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Action1<T> getInstance() {
        return INSTANCE;
    }

    @Override
    public final void call(T t) {
    }
}
