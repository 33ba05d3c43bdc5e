package com.evnonix.rose.page.home.fragment;

import android.os.Looper;
import android.view.View;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.login.CertificateActivity;
import com.evnonix.rose.page.mine.activity.CollectionListActivity;
import com.evnonix.rose.page.mine.activity.InvestmentListActivity;
import com.evnonix.rose.page.mine.activity.MessageListActivity;
import com.evnonix.rose.page.mine.activity.MoreActivity;
import com.evnonix.rose.page.mine.activity.UserActivity;
import com.evnonix.rose.page.mine.activity.WalletActivity;
import com.evnonix.rose.utils.NoticeManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab: the user's detail and unread message count from the server, and the screens its rows open. */
public class MyFragmentTest extends ServerTest {
    /**
     * Set by openMyTab(), which every test must call before closeHome destroys the controller.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void closeHome() {
        controller.destroy();
    }

    @Test
    public void showsTheServersDetailAndMessageCount() throws Exception {
        String mobile = "13900009101";
        login(mobile);
        Store.User u = server.store().userByMobile(mobile);
        u.name = "周敏";
        u.title = "摄影师";
        for (int i = 0; i < 3; i++) server.store().addMessage(mobile, "消息" + i);
        // Pulls the edited name and title into the account before the tab opens.
        AccountManager.getInstance().refreshUserDetail(); // as the start does
        View tab = openMyTab();

        await(() -> "周敏".equals(text(tab, R.id.TextViewName)));
        assertEquals("摄影师", text(tab, R.id.TextViewProfession));
        // This user is not certified, so the certify button shows.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ButtonCertificate).getVisibility());
        await(() -> "3".equals(text(tab, R.id.MessageCountTextView)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.MessageCountTextView).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() {
        login("13900009102");
        View tab = openMyTab();
        // rows and screens pair by index, so both arrays must keep the same order and length.
        int[] rows = {R.id.LayoutMine, R.id.LayoutWallet, R.id.LayoutInvestment, R.id.LayoutCollection,
                R.id.LayoutMessage, R.id.LayoutSetting, R.id.ButtonCertificate};
        Class<?>[] screens = {UserActivity.class, WalletActivity.class, InvestmentListActivity.class,
                CollectionListActivity.class, MessageListActivity.class, MoreActivity.class, CertificateActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the click binder takes the next tap after this
            assertEquals(screens[i].getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private View openMyTab() {
        NoticeManager.getInstance().stopPolling(); // a poll left running by an earlier screen
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((android.view.ViewGroup) controller.get().findViewById(R.id.TabPageIndicator)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the "me" tab. Its own view is returned so ids resolve within that tab.
        return controller.get().getFragment(2).getView();
    }
}
