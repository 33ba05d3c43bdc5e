package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

/**
 * Rx success callback that forwards an emitted avatar path to the activity's static updater.
 */
final class AvatarUpdatedAction implements Action1 {

    private final UserActivity activity;

    private AvatarUpdatedAction(UserActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity is passed in because onAvatarUpdated is static; the action holds it until the
     * action is discarded.
     */
    public static Action1 create(UserActivity activity) {
        return new AvatarUpdatedAction(activity);
    }

    @Override
    public final void call(Object value) {
        // The cast assumes the upstream emits String values; any other type throws
        // ClassCastException here.
        UserActivity.onAvatarUpdated(activity, (String) value);
    }
}
