package com.evnonix.rose.page.friend.activity;

import android.widget.RadioGroup;

/**
 * Changes to the tab RadioGroup are routed to FriendDetailActivity.onToggleChecked. Only the
 * checked id is passed on and the group is dropped.
 */
final class FriendDetailToggleListener implements RadioGroup.OnCheckedChangeListener {

    private final FriendDetailActivity activity;

    private FriendDetailToggleListener(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(FriendDetailActivity activity) {
        return new FriendDetailToggleListener(activity);
    }

    /**
     * Fires for programmatic check() calls too; after clearCheck the id is -1 and reaches
     * onToggleChecked as is.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onToggleChecked(checkedId);
    }
}
