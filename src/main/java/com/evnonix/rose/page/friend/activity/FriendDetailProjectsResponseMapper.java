/*
 * An RxJava Func1, built only through create for one FriendDetailActivity and one index; whatever
 * cacheProjects returns becomes the next value of the stream it is mapped over.
 */
package com.evnonix.rose.page.friend.activity;

import com.evnonix.rose.api.ProjectApi;

import rx.functions.Func1;

/**
 * Converts a ProjectsResponse with cacheProjects, using the index fixed when the mapper was created.
 */
final class FriendDetailProjectsResponseMapper implements Func1 {

    private final FriendDetailActivity activity;
    /**
     * Fixed at creation, so every response this mapper sees is passed to cacheProjects with this
     * same index.
     */
    private final int index;

    private FriendDetailProjectsResponseMapper(FriendDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Func1 create(FriendDetailActivity activity, int index) {
        return new FriendDetailProjectsResponseMapper(activity, index);
    }

    @Override
    public final Object call(Object response) {
        // A value that is not a ProjectsResponse fails this cast with ClassCastException.
        return activity.cacheProjects(index,
                (ProjectApi.ProjectsResponse) response);
    }
}
