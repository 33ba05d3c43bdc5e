package com.evnonix.rose.page.friend.event;

/**
 * Posted on the bus after the new-friends list has loaded, so the new-friend badge can be reset.
 */
public final class NewFriendSeenEvent {

}
