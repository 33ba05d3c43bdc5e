/*
 * An RxJava Action1, built only through create for one FriendDetailActivity, that casts each
 * emitted item to a raw List and passes it to showProjects.
 */
package com.evnonix.rose.page.friend.activity;

import java.util.List;

import rx.functions.Action1;

final class FriendDetailProjectsConsumer implements Action1 {

    private final FriendDetailActivity activity;
    private final int index;

    private FriendDetailProjectsConsumer(FriendDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Action1 create(FriendDetailActivity activity, int index) {
        return new FriendDetailProjectsConsumer(activity, index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void call(Object o) {
        // Only a List or null passes this cast; the unchecked warning covers the raw List type.
        activity.showProjects((List) o);
    }
}
