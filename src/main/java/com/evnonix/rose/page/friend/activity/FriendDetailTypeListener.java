package com.evnonix.rose.page.friend.activity;

import android.widget.RadioGroup;

/**
 * Changes to the tab RadioGroup are routed to FriendDetailActivity.onToggleChecked. Only the
 * checked id is passed on and the group is dropped.
 */
final class FriendDetailTypeListener implements RadioGroup.OnCheckedChangeListener {

    private final FriendDetailActivity activity;

    private FriendDetailTypeListener(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(FriendDetailActivity activity) {
        return new FriendDetailTypeListener(activity);
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onToggleChecked(checkedId);
    }
}
