package com.evnonix.rose.utils;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.home.event.NewFriendEvent;
import com.evnonix.rose.page.home.event.NewMessageEvent;
import com.evnonix.rose.page.home.event.UnpaidProjectEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** NoticeManager's poll: the server's notice counts are saved as NoticeMessage and posted on the app's bus. */
public class NoticeManagerTest extends ServerTest {
    public static class Subscriber {
        NewFriendEvent newFriend;
        NewMessageEvent newMessage;
        UnpaidProjectEvent unpaid;

        @Subscribe
        public void onNewFriend(NewFriendEvent event) {
            newFriend = event;
        }

        @Subscribe
        public void onNewMessage(NewMessageEvent event) {
            newMessage = event;
        }

        @Subscribe
        public void onUnpaid(UnpaidProjectEvent event) {
            unpaid = event;
        }
    }

    @Test
    public void pollSavesAndPostsTheServersCounts() throws Exception {
        String friend = "17740000005", mobile = "17740000002";
        login(friend);
        // mobile logs in last; the counts and order below are added for it.
        login(mobile);
        server.store().addContact(mobile, friend);
        server.store().addMessage(mobile, "t4 消息一");
        server.store().addMessage(mobile, "t4 消息二");
        server.store().addUnpaidOrder(mobile, "P1008");
        Subscriber subscriber = new Subscriber();
        AppComponents.getInstance().getBus().register(subscriber);
        // Assumes the poll needs stopping before a new start can begin.
        NoticeManager.getInstance().stopPolling(); // a poll an earlier test left running would block the start
        try {
            NoticeManager.getInstance().startPolling();
            // Waits on the unpaid event only; the friend and message events must have come by
            // then, or the asserts below throw NullPointerException.
            await(() -> subscriber.unpaid != null);
        } finally {
            // In finally, so a failed wait does not leave the poll running into later tests.
            NoticeManager.getInstance().stopPolling();
        }

        assertEquals(1, subscriber.newFriend.count);
        assertEquals(2, subscriber.newMessage.count);
        assertEquals("P1008", subscriber.unpaid.sn);
        // The link is the server's base URL plus /h5/project/ and the order's sn.
        assertEquals(server.baseUrl() + "/h5/project/P1008", subscriber.unpaid.link);
        NoticeMessage saved = ConfigCache.defaultConfig(NoticeMessage.class);
        assertEquals(1, saved.newFriendCounts);
        assertEquals(2, saved.newMessageCounts);
        assertEquals("P1008", saved.unpaidProject.sn);
    }
}
