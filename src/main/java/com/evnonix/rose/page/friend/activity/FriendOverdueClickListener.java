/*
 * A View.OnClickListener, built only through create, that keeps a FriendDetailActivity and a
 * Friend and opens FriendOverdueHistoryActivity for that friend on each click.
 */
package com.evnonix.rose.page.friend.activity;

import android.view.View;

import com.evnonix.rose.model.Friend;

final class FriendOverdueClickListener implements View.OnClickListener {

    private final FriendDetailActivity activity;
    /**
     * The Friend handed to create, used as it is for every later click.
     */
    private final Friend friend;

    private FriendOverdueClickListener(FriendDetailActivity activity, Friend friend) {
        this.activity = activity;
        this.friend = friend;
    }

    public static View.OnClickListener create(FriendDetailActivity activity, Friend friend) {
        return new FriendOverdueClickListener(activity, friend);
    }

    @Override
    public final void onClick(View v) {
        // start puts this friend into the intent under the "friend" key, which the history screen
        // reads back.
        FriendOverdueHistoryActivity.start(activity, friend);
    }
}
