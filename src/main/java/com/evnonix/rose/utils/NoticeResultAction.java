package com.evnonix.rose.utils;

import com.evnonix.rose.api.NoticeApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.home.event.NewFriendEvent;
import com.evnonix.rose.page.home.event.NewMessageEvent;
import com.evnonix.rose.page.home.event.UnpaidProjectEvent;
import com.squareup.otto.Bus;

import rx.functions.Action1;

/**
 * Stores a polled notice in the cached NoticeMessage, which the badges read, and posts the counts
 * and the unpaid project on the bus.
 */
final class NoticeResultAction implements Action1<NoticeApi.NoticeResult> {

    private NoticeResultAction() {
    }

    public static Action1 create(NoticeManager noticeManager) {
        return new NoticeResultAction();
    }

    @Override
    public void call(NoticeApi.NoticeResult result) {
        // The cached copy is updated and saved before any event is posted, so a subscriber reading
        // the cache sees the new values.
        NoticeMessage message = ConfigCache.defaultConfig(NoticeMessage.class);
        // A poll without an unpaid project clears the stored one.
        message.unpaidProject = result.unpaid == null ? null
                : new NoticeMessage.UnpaidProject(result.unpaid.sn, result.unpaid.link);
        message.newFriendCounts = result.newFriend;
        message.newMessageCounts = result.newMsg;
        ConfigCache.save(message);

        Bus bus = AppComponents.getInstance().getBus();
        // Both counts are posted on every poll. Otto delivers them synchronously on this thread.
        bus.post(new NewFriendEvent(message.newFriendCounts));
        bus.post(new NewMessageEvent(message.newMessageCounts));
        if (message.unpaidProject != null) {
            bus.post(new UnpaidProjectEvent(message.unpaidProject.sn, message.unpaidProject.link));
        }
    }
}
