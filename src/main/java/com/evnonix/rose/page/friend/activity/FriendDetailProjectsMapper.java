package com.evnonix.rose.page.friend.activity;

import java.util.List;

import rx.functions.Func1;

/**
 * The friend id and index are fixed when the mapper is built, so each emitted list goes through
 * fetchProjects with the values from creation time.
 */
final class FriendDetailProjectsMapper implements Func1 {

    private final FriendDetailActivity activity;
    private final String friendId;
    private final int index;

    private FriendDetailProjectsMapper(FriendDetailActivity activity, String friendId,
            int index) {
        this.activity = activity;
        this.friendId = friendId;
        this.index = index;
    }

    public static Func1 create(FriendDetailActivity activity, String friendId, int index) {
        return new FriendDetailProjectsMapper(activity, friendId, index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object call(Object o) {
        // The emission must be a List, or the cast fails.
        return activity.fetchProjects(friendId, index, (List) o);
    }
}
