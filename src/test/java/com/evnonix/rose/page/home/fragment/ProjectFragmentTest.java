package com.evnonix.rose.page.home.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.friend.activity.OpenPermissionHelpActivity;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.home.event.HomeHeaderStatusEvent;
import com.evnonix.rose.page.home.view.HomeProjectHeaderStatusView;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.view.widget.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's project tab: the server's project list, paged by 10, with load more, pull to refresh and item taps. */
public class ProjectFragmentTest extends ServerTest {
    private ActivityController<HomeActivity> controller;
    private RefreshListView list;

    @Before
    public void openHome() throws Exception {
        // Logged out, since the project list loads without a login.
        AccountManager.getInstance().saveUserInfo(null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        list = (RefreshListView) controller.get().findViewById(R.id.list);
        // Waits for page one, so every test starts with rows shown.
        await(() -> shownSns().size() > 0);
    }

    @After
    public void closeHome() {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        controller.destroy();
    }

    @Test
    public void loadMoreAppendsPage2AndPullToRefreshDoesNotRepeatPage1() throws Exception {
        // Pages come straight from the server at 10 each, the same size the list asks for.
        List<String> page1 = serverPage(1), both = new ArrayList<>(page1);
        both.addAll(serverPage(2));
        assertEquals(10, page1.size());
        assertEquals(page1, shownSns());

        controller.get().findViewById(R.id.refresh_footer_content).performClick();
        await(() -> shownSns().size() > 10);
        assertEquals(both, shownSns());

        pullDown();
        // At most 10 rows: the refresh replaces the list with page one instead of adding it again.
        await(() -> shownSns().size() <= 10);
        assertEquals(page1, shownSns());
    }

    @Test
    public void tapOnAProjectOpensItsDetailPage() throws Exception {
        await(() -> firstRow() != null);
        View row = firstRow();
        // The position counts the header, so the adapter's project is at position - 1.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row); // counts the pull-to-refresh header
        list.performItemClick(row, position, position);

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        String sn = shownSns().get(position - 1);
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sn, next.getStringExtra("sn"));
        assertEquals(server.baseUrl() + "/h5/project/" + sn, next.getStringExtra("url"));
    }

    @Test
    public void aNewHeaderTipStaysAndItsButtonOpensWhatItSays() throws Exception {
        HomeActivity home = controller.get();
        HomeProjectHeaderStatusView header = (HomeProjectHeaderStatusView) home.findViewById(R.id.HomeProjectHeaderStatusView);
        // Three tips in a row. Only the newest, the permission tip, should remain.
        header.updateStatus(new HomeHeaderStatusEvent(3, 1, 0, 0)); // imported: this tip hides itself after 4s
        header.updateStatus(new HomeHeaderStatusEvent(server.baseUrl() + "/h5/project/P1013")); // unpaid: "继续"
        header.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.ShowPermission));
        // 5s is past the imported tip's 4s, so a tip still showing is the permission one, which
        // does not time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, home.findViewById(R.id.LayoutTipsWithClose).getVisibility());
        home.findViewById(R.id.TipsClickWithClose).performClick();
        assertEquals(OpenPermissionHelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedHeaderTipGoesBackInPlace() throws Exception {
        HomeActivity home = controller.get();
        HomeProjectHeaderStatusView header = (HomeProjectHeaderStatusView) home.findViewById(R.id.HomeProjectHeaderStatusView);
        header.updateStatus(new HomeHeaderStatusEvent("通讯录导入失败", false)); // failed, with a reload button
        // Lets the tip come up before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        home.findViewById(R.id.TipsClick).performClick(); // reload, logged out: login opens, the tip goes at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Translation 0 is the tip's resting place. 2s covers its move back.
        assertEquals(0f, home.findViewById(R.id.LayoutTipsWithClick).getTranslationY(), 0f);
    }

    /** The first project row the list shows, or null before it is laid out. */
    private View firstRow() {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only project rows have a Title. The header and footer rows do not.
            if (list.getChildAt(i).findViewById(R.id.Title) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The sns of one page of 10 as the server lists them (newest first). */
    private static List<String> serverPage(int page) {
        List<String> sns = new ArrayList<>();
        for (Project p : AppComponents.getInstance().getApiClient().create(ProjectApi.class)
                .getProjects(page, 10).toBlocking().first().projects) {
            sns.add(p.sn);
        }
        return sns;
    }

    private List<String> shownSns() {
        ListAdapter projects = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> sns = new ArrayList<>();
        for (int i = 0; i < projects.getCount(); i++) {
            sns.add(((Project) projects.getItem(i)).sn);
        }
        return sns;
    }

    /** A finger drags the top of the list down and lets go. */
    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Drags from y 50 to 400 in 50px steps. The event times come from y, so they keep
        // increasing.
        for (int y = 100; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The finger lifts where the last move ended, which lets the pull trigger a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
