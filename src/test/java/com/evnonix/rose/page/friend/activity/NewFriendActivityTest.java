package com.evnonix.rose.page.friend.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.NoticeManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New friends: the ones not seen yet, from the friends tab's row; seeing them takes the badge away. */
public class NewFriendActivityTest extends ServerTest {
    @Test
    public void newFriendsShowOnceAndTheBadgeGoes() throws Exception {
        String me = "13900130000";
        // Logging in as Ann and Ben registers them; only their ids are kept.
        String ann = login("13900130001").id, ben = login("13900130002").id;
        server.store().addContact("13900130001", me); // Ann has me in her contacts, I have Ben in mine
        login(me);
        AppComponents.getInstance().getApiClient().create(FriendApi.class).uploadContacts(new JsonRequestBody(JsonUtils.gson.toJson(
                new ContactManager.ContactsWrapper(Collections.singletonList(new Contact("Ben", "13900130002")))))).toBlocking().first();
        // Refresh my account detail from the server after the contact upload.
        AccountManager.getInstance().updateUserDetail(AppComponents.getInstance().getApiClient().create(UserApi.class).getUserDetail().toBlocking().first());
        NoticeManager.getInstance().stopPolling(); // a poll left running by an earlier screen
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Child 1 is the friends tab.
        View tab = ((ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(1);
        tab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the tab's fragment is added
        TextView badge = (TextView) home.findViewById(R.id.NewFriendMessageTextView);
        // The badge counts Ann and Ben. The wait also covers the NoticeMessage config being
        // cached, which the screens below read.
        await(() -> "2".equals(badge.getText().toString()) && ConfigCache.defaultConfig(NoticeMessage.class, false) != null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.MarkerImageView).getVisibility());

        home.findViewById(R.id.NewFriendContainer).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        NewFriendActivity page = Robolectric.buildActivity(NewFriendActivity.class, next).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        await(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("139****0001 来自TA的通讯录", "Ben 来自我的通讯录"), rows(list));
        // Opening the page marks both as seen on the server.
        assertTrue(server.store().userByMobile(me).seenFriends.containsAll(Arrays.asList(ann, ben)));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.MarkerImageView).getVisibility());

        // The same intent opened again finds no unseen friends and shows the empty state.
        NewFriendActivity again = Robolectric.buildActivity(NewFriendActivity.class, next).setup().get();
        TextView empty = (TextView) again.findViewById(R.id.StateEmptyText);
        await(() -> empty.isShown());
        assertEquals("暂无新的好友", empty.getText().toString());
        controller.destroy();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out rows are read; children without a name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.NameTextView);
            if (name != null) rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.SourceTextView)).getText());
        }
        return rows;
    }
}
