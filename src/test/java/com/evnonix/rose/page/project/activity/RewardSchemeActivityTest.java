package com.evnonix.rose.page.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.page.login.CertificateActivity;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.page.login.UpdateNameActivity;
import com.evnonix.rose.page.pay.activity.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a reward (the project page's support button): the server's rewards, the gates, then PayActivity. */
public class RewardSchemeActivityTest extends ServerTest {
    /**
     * Holds only the last screen opened; a test that opens a second one destroys the first itself.
     */
    private ActivityController<RewardSchemeActivity> controller;

    private RewardSchemeActivity open(String sn, int rewards) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardSchemeActivity.class).putExtra("sn", sn);
        controller = Robolectric.buildActivity(RewardSchemeActivity.class, intent).setup();
        // Rewards load from the server after setup, so this waits until the unwrapped list holds
        // exactly the expected count.
        await(() -> rewards(controller.get()).getCount() == rewards);
        return controller.get();
    }

    @After
    public void close() {
        // Destroys only the screen opened last.
        controller.destroy();
    }

    @Test
    public void threeCopiesOfTheFirstRewardOpenPayWithTheirTotal() throws Exception {
        signIn("13800000001");
        RewardSchemeActivity screen = open("P1004", 2);
        // A fresh card from the adapter, not the one on screen; taps run that card's own
        // listeners.
        View row = row(screen, 0);
        assertEquals("1000.00", ((TextView) row.findViewById(R.id.Amount)).getText().toString());

        // Two taps take the count from 1 to 3: 3 × 1000.00 gives the 3000.00 expected on pay.
        row.findViewById(R.id.ImageAdd).performClick();
        row.findViewById(R.id.ImageAdd).performClick();
        row.findViewById(R.id.Invest).performClick();

        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("公益", pay.getStringExtra("category"));
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("3", ((TextView) payScreen.findViewById(R.id.AmountCount)).getText().toString());
        assertEquals("3000.00", ((TextView) payScreen.findViewById(R.id.TotalAmount)).getText().toString());
    }

    @Test
    public void loginGateGoesOnAfterLoginAndOwnProjectIsRefused() throws Exception {
        // Saving null logs out, so the Invest tap meets the login gate.
        AccountManager.getInstance().saveUserInfo(null);
        RewardSchemeActivity screen = open("P1004", 2);
        row(screen, 0).findViewById(R.id.Invest).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserInfo info = login("13800000001");
        info.userDetail = AppComponents.getInstance().getApiClient().create(UserApi.class).getUserDetail().toBlocking().first();
        // onLoginSuccess carries on with the pending Invest tap and starts pay without a second
        // tap.
        AccountManager.getInstance().onLoginSuccess(info);
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Destroyed here because open replaces the controller field, and close() destroys only the
        // latest.
        controller.destroy();

        screen = open("P1007", 1); // u1001's own project
        row(screen, 0).findViewById(R.id.Invest).performClick();
        assertEquals("不允许支持自己的筹款项目", ShadowToast.getTextOfLatestToast());
        // A refused tap starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void nameAndCertificationGatesGoOnToPayOnceAnswered() throws Exception {
        signIn("13900012001"); // a new user: no name, not certified
        UserApi api = AppComponents.getInstance().getApiClient().create(UserApi.class);
        RewardSchemeActivity screen = open("P1008", 2); // reward 10 asks for certification
        row(screen, 0).findViewById(R.id.Invest).performClick();

        // The name gate comes first, with request code 102; certification follows, with 101.
        ShadowActivity.IntentForResult name = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UpdateNameActivity.class.getName(), name.intent.getComponent().getClassName());
        assertEquals(102, name.requestCode);
        api.updateUserName("赵敏").toBlocking().first(); // what UpdateNameActivity does before it answers RESULT_OK
        // The account must hold the new detail before the result arrives, since the screen checks
        // the gates again on RESULT_OK.
        AccountManager.getInstance().updateUserDetail(api.getUserDetail().toBlocking().first());
        shadowOf(screen).receiveResult(name.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult cert = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CertificateActivity.class.getName(), cert.intent.getComponent().getClassName());
        assertEquals(101, cert.requestCode);
        api.certificate("赵敏", "110101199003074514").toBlocking().first(); // and what CertificateActivity does
        AccountManager.getInstance().updateUserDetail(api.getUserDetail().toBlocking().first());
        shadowOf(screen).receiveResult(cert.intent, Activity.RESULT_OK, null);
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuaranteeRewardShowsItsProfitShareInPercent() throws Exception {
        signIn("13800000001");
        // A ratio of 0.35 must show as 35%. The store is shared across tests, so the finally block
        // puts back 0.
        server.store().project("P1003").shareProfitRatio = 0.35;
        try {
            RewardSchemeActivity screen = open("P1003", 1);
            String reward = ((TextView) row(screen, 0).findViewById(R.id.Reward)).getText().toString();
            assertTrue(reward, reward.contains("/利润35%)"));
        } finally {
            server.store().project("P1003").shareProfitRatio = 0;
        }
    }

    private static ListAdapter rewards(RewardSchemeActivity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        // Header views make the ListView wrap its adapter, and the wrapper's count would include
        // them; unwrapping counts rewards only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The card the list shows for a reward, as its adapter makes it. */
    private static View row(RewardSchemeActivity screen, int position) {
        // A null convertView makes the adapter build a new card on every call.
        return rewards(screen).getView(position, null, (ListView) screen.findViewById(R.id.list));
    }
}
