package com.evnonix.rose.page.friend.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.CommonPageView;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A friend's detail, reached from a project's collector on the home list, and the friend's overdue history. */
public class FriendDetailActivityTest extends ServerTest {
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        // home stays null when a test never opens Home.
        if (home != null) home.destroy();
    }

    @Test
    public void showsTheFriendAndTheProjectsOfEachTab() throws Exception {
        FriendDetailActivity detail = openCollectorOf("火锅外卖厨房"); // 刘洋's

        assertEquals("刘洋", text(detail, R.id.NickNameTextView));
        assertEquals("餐厅老板", text(detail, R.id.TitleTextView));
        assertEquals("四川-成都", ((TextView) detail.findViewById(R.id.ResidenceView).findViewById(R.id.ContentTextView)).getText().toString());
        assertEquals("1条", ((TextView) detail.findViewById(R.id.OverdueView).findViewById(R.id.ContentTextView)).getText().toString());
        ListView projects = (ListView) detail.findViewById(R.id.ProjectListView);
        // Projects load asynchronously; titles() is empty until the adapter is set.
        await(() -> titles(projects).size() > 0);
        assertEquals(Arrays.asList("工作室设备升级", "乡村图书角", "咖啡车创业计划", "社区旧物改造"), titles(projects));

        detail.mToggleRadioGroup.getChildAt(1).performClick();
        await(() -> titles(projects).contains("烧烤夜市摊位"));
        assertEquals(Arrays.asList("川菜馆新店装修", "流浪猫救助站", "火锅外卖厨房", "烧烤夜市摊位"), titles(projects));
        // Position 3 of the second tab is 烧烤夜市摊位, project P1013.
        projects.performItemClick(null, 3, 0);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("P1013", web.getStringExtra("sn"));
        assertEquals(server.baseUrl() + "/h5/project/P1013", web.getStringExtra("url"));
    }

    @Test
    public void aLateReplyForTheTabLeftDoesNotFillTheTabShown() throws Exception {
        FriendDetailActivity detail = openCollectorOf("火锅外卖厨房");
        ListView projects = (ListView) detail.findViewById(R.id.ProjectListView);
        await(() -> titles(projects).size() > 0);
        List<String> invested = titles(projects);
        List<Project> shown = new ArrayList<>();
        for (int i = 0; i < projects.getAdapter().getCount(); i++) {
            if (projects.getAdapter().getItem(i) instanceof Project) shown.add((Project) projects.getAdapter().getItem(i));
        }
        detail.projectCache = new HashMap<>(Collections.singletonMap("0", shown)); // kept: a collection may empty the weak cache
        View content = detail.mProjectContainer.getChildAt(CommonPageView.CONTENT.value);

        // While this holds the store's monitor the server cannot answer. The block must be left
        // before waiting for the late reply.
        synchronized (server.store()) { // the server answers nothing meanwhile
            detail.mToggleRadioGroup.getChildAt(1).performClick();
            detail.mToggleRadioGroup.getChildAt(0).performClick(); // back before the reply: the kept list
            await(() -> content.getVisibility() == View.VISIBLE);
        }
        // Give the second tab's delayed reply one second of wall time to arrive.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end); // the collected tab's reply has come
        assertEquals(invested, titles(projects));
        // The late reply must neither replace the list shown nor be cached under its own tab's
        // key.
        assertEquals(Collections.singleton("0"), detail.projectCache.keySet());
    }

    @Test
    public void theOverdueRowOpensTheFriendsOverdueProjects() throws Exception {
        // 3 shares of 1000.00 with 8% a year for 60 days: 2026.30 + 1013.15, due 60 days ago; the last one 90 days ago
        Store.Repayment last = null;
        // Keeps the last P1013 repayment in iteration order; if there is none, the next line
        // throws.
        for (Store.Repayment r : server.store().repayments()) if (r.sn.equals("P1013")) last = r;
        // Moving the last due date back 30 more days makes it 90 days overdue. The finally block
        // restores it because the store is shared with later tests.
        last.dueTime -= 30 * Store.DAY;
        try {
            FriendDetailActivity detail = openCollectorOf("火锅外卖厨房");

            detail.findViewById(R.id.OverdueView).performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(FriendOverdueHistoryActivity.class.getName(), next.getComponent().getClassName());
            ListView list = (ListView) Robolectric.buildActivity(FriendOverdueHistoryActivity.class, next).setup().get().findViewById(R.id.ListView);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(Arrays.asList("烧烤夜市摊位", "90天", "3039.45元", "已逾期"), Arrays.asList(text(row, R.id.Title),
                    text(row, R.id.Day), text(row, R.id.Amount), text(row, R.id.Status)));
        } finally {
            last.dueTime += 30 * Store.DAY;
        }
    }

    @Test
    public void aFriendWithNoNameOfTheirOwnShowsTheNameInThePhoneBook() throws Exception {
        // The friend is created by logging in once, and only its id is kept. The test then logs in
        // as the viewer.
        String friend = login("13900180001").id;
        login("13900180000");
        // The viewer's phone book names the friend 老王; the detail page must show that name.
        AppComponents.getInstance().getApiClient().create(FriendApi.class).uploadContacts(new JsonRequestBody(JsonUtils.gson.toJson(
                new ContactManager.ContactsWrapper(Arrays.asList(new Contact("老王", "13900180001")))))).toBlocking().first();
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent().putExtra("friend_id", friend)).setup().get();

        await(() -> detail.mViewFlipper.getDisplayedChild() == CommonPageView.CONTENT.value);
        assertEquals("老王", text(detail, R.id.NickNameTextView));
    }

    @Test
    public void anUnknownFriendShowsTheErrorPage() throws Exception {
        // The server knows no user with this id.
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent().putExtra("friend_id", "u404")).setup().get();

        await(() -> detail.mViewFlipper.getDisplayedChild() == CommonPageView.ERROR.value);
    }

    @Test
    public void afterAFlingTheScrollPollingStops() throws Exception {
        FriendDetailActivity detail = openCollectorOf("火锅外卖厨房");
        await(() -> detail.mProjectListView.getCount() > 0);
        // Run pending layout and posts so the scroll below is not undone.
        shadowOf(Looper.getMainLooper()).idle();

        detail.mScrollView.scrollTo(0, 300);
        assertTrue(detail.mScrollView.getScrollY() > 0);
        long t = SystemClock.uptimeMillis();
        // Lifting the finger starts the scroll polling. After 100 ms of looper time no message 0
        // may remain queued.
        detail.mScrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(detail.scrollHandler.hasMessages(0));
    }

    /** Home's project list, logged out; a tap on the collector's name of the project with this title. */
    private FriendDetailActivity openCollectorOf(String title) throws Exception {
        // Logged out, Home shows the public project list.
        AccountManager.getInstance().saveUserInfo(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ListView list = (ListView) home.get().findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() > 3);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Selecting the row scrolls it into view, because only laid-out rows have child views
            // to click. If titles repeat, the last match wins.
            if (item instanceof Project && title.equals(((Project) item).title)) list.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.Name);
            // Rows without a name view are skipped.
            if (name != null && title.equals(text(list.getChildAt(i), R.id.Title))) name.performClick();
        }
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, next).setup().get();
        await(() -> detail.mViewFlipper.getDisplayedChild() == CommonPageView.CONTENT.value);
        return detail;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Every item must be a Project, or the cast fails.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) titles.add(((Project) list.getAdapter().getItem(i)).title);
        return titles;
    }
}
