package com.evnonix.rose.page.friend.activity;

import android.widget.RadioGroup;

/**
 * Changes to the floating tab RadioGroup are routed to FriendDetailActivity.onMockToggleChecked. Only the
 * checked id is passed on and the group is dropped.
 */
final class FriendDetailMockToggleListener implements RadioGroup.OnCheckedChangeListener {

    private final FriendDetailActivity activity;

    private FriendDetailMockToggleListener(FriendDetailActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(FriendDetailActivity activity) {
        return new FriendDetailMockToggleListener(activity);
    }

    /**
     * Fires for programmatic check() calls too; after clearCheck the id is -1 and is passed on as
     * is.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onMockToggleChecked(checkedId);
    }
}
