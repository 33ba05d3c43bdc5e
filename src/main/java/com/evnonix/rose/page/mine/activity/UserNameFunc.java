package com.evnonix.rose.page.mine.activity;

import rx.functions.Func1;

/**
 * Rx mapping function bound to one fixed name.
 */
final class UserNameFunc implements Func1 {

    private final String name;

    private UserNameFunc(String name) {
        this.name = name;
    }

    public static Func1 create(String name) {
        return new UserNameFunc(name);
    }

    @Override
    public final Object call(Object input) {
        // The input is ignored; every call fetches by the name captured at creation.
        return UserActivity.fetchUser(name);
    }
}
