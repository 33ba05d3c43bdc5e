package com.evnonix.rose.page.mine.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.NoticeApi;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.NoticeManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message list: the server's messages, newest first, 20 a page; a load marks them seen and the badge goes. */
public class MessageListActivityTest extends ServerTest {

    @Test
    public void pagedMessagesAndTheBadgeGoesAfterALoad() throws Exception {
        String mobile = "13900009401";
        login(mobile);
        // 25 messages fill one page of 20 and leave 5 for a second page.
        for (int i = 1; i <= 25; i++) server.store().addMessage(mobile, "消息" + i);
        NoticeManager.getInstance().stopPolling(); // a poll left running by an earlier screen
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(R.id.TabPageIndicator)).getChildAt(2).performClick();
        // Idling lets the My tab create its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = home.get().getFragment(2).getView(), badge = tab.findViewById(R.id.MessageCountTextView);
        // The badge count arrives from the server later, so it is awaited.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("25", ((TextView) badge).getText().toString());

        tab.findViewById(R.id.LayoutMessage).performClick();
        // Home is stopped while the list is open, so on resume it reads the count again.
        home.pause().stop();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        await(() -> list.getListAdapter().getCount() == 20);
        // Newest first: the last message added heads the first page.
        assertEquals("消息25", content(list, 0));
        list.findViewById(R.id.refresh_footer_content).performClick();
        await(() -> list.getListAdapter().getCount() == 25);
        assertEquals("消息1", content(list, 24));
        // The server is asked directly: after the load it must report no new messages.
        assertEquals(0, AppComponents.getInstance().getApiClient().create(NoticeApi.class)
                .getNotice(new JsonRequestBody("{\"action\":\"pull\"}")).toBlocking().first().newMsg);
        // The cached count has to be cleared too, because home reads it on resume.
        assertEquals(0, ConfigCache.defaultConfig(NoticeMessage.class).newMessageCounts);

        list.finish();
        home.start().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void noMessagesShowsTheEmptyText() throws Exception {
        login("13900009402");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TextView empty = (TextView) list.findViewById(R.id.StateEmptyText);
        await(() -> empty.isShown());
        assertEquals("暂无消息", empty.getText().toString());
    }

    private static String content(MessageListActivity list, int position) {
        return ((UserApi.Message) list.getListAdapter().getItem(position)).content;
    }
}
