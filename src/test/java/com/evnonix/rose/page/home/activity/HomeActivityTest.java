package com.evnonix.rose.page.home.activity;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.utils.NoticeManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: the tab bar with its login gate and badges, and leaving by back. */
public class HomeActivityTest extends ServerTest {
    /**
     * Set by open(), so every test must call open() before closeHome destroys the controller.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    @After
    public void closeHome() {
        controller.destroy();
    }

    @Test
    public void loggedOutTapOnTheFriendsTabOpensLogin() {
        // Logged out, so the friends tab sits behind the login gate.
        AccountManager.getInstance().saveUserInfo(null);
        HomeActivity home = open();

        tab(home, 1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The gate starts login instead of switching tabs, so the friends fragment is never added.
        assertFalse(home.getFragment(1).isAdded());
    }

    @Test
    public void badgesFollowTheServersNoticeCounts() throws Exception {
        String mobile = "13900005001";
        login(mobile);
        server.store().addMessage(mobile, "你有一条新消息");
        NoticeManager.getInstance().stopPolling(); // a poll left running by an earlier screen
        HomeActivity home = open();

        View myBadge = tab(home, 2).findViewById(R.id.MarkerImageView);
        // The badge turns on only once a poll answers, so wait for it. The friends tab gets no
        // notice, so its badge stays gone.
        await(() -> myBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab(home, 1).findViewById(R.id.MarkerImageView).getVisibility());
    }

    @Test
    public void backOnTheProjectsTabTheListRefreshes() throws Exception {
        login("13900005002");
        HomeActivity home = open();
        await(() -> projectRows(home) > 0);
        int firstPage = projectRows(home);
        home.findViewById(R.id.refresh_footer_content).performClick(); // load more
        await(() -> projectRows(home) > firstPage);

        // Leaving the projects tab and coming back refreshes it to page one, which drops the page
        // loaded above.
        click(tab(home, 2));
        click(tab(home, 0));
        await(() -> projectRows(home) == firstPage);
    }

    @Test
    public void backTwiceWithin800msLeaves() {
        AccountManager.getInstance().saveUserInfo(null);
        HomeActivity home = open();

        back(home);
        assertFalse(home.isFinishing());
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        // 900ms is past the 800ms window, so the next back starts over with a toast instead of
        // leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    private static View tab(HomeActivity home, int index) {
        return ((android.view.ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(index);
    }

    private static int projectRows(HomeActivity home) {
        return ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.list)).getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * A press is a down and then an up, sent in that order as the framework sends them.
     */
    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
