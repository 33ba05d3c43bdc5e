package com.evnonix.rose.page.friend.activity;

import com.evnonix.rose.model.CommonPageView;

import rx.functions.Action1;

/**
 * Any emission, whatever its value, shows the error state of the FriendDetailActivity project list.
 */
final class FriendDetailProjectsErrorAction implements Action1 {

    private final FriendDetailActivity activity;

    private FriendDetailProjectsErrorAction(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FriendDetailActivity activity) {
        return new FriendDetailProjectsErrorAction(activity);
    }

    /**
     * Calls showProjectState only, not the page-wide showState used by FriendDetailErrorAction.
     */
    @Override
    public final void call(Object o) {
        activity.showProjectState(CommonPageView.ERROR);
    }
}
