package com.evnonix.rose.page.mine.activity;

import rx.functions.Func1;

/**
 * Rx mapping function bound to one fixed avatar path.
 */
final class AvatarPathFunc implements Func1 {

    private final String avatar;

    private AvatarPathFunc(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Only the avatar string is captured here; UserActivity.avatarPath is evaluated on every call,
     * not at creation.
     */
    public static Func1 create(String avatar) {
        return new AvatarPathFunc(avatar);
    }

    @Override
    public final Object call(Object input) {
        // The input is ignored; every call returns the avatar path captured at creation.
        return UserActivity.avatarPath(avatar);
    }
}
