package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.page.pay.event.Transaction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MoreActivity's logout row: confirm, the user and its caches go, the push token is unbound, home asks for login. */
public class MoreActivityLogoutTest extends ServerTest {
    @Test
    public void confirmedLogoutClearsTheUserUnbindsThePushTokenAndOpensLoginOnHome() throws Exception {
        // The test starts logged out so the device token registers before any user is bound to it.
        AccountManager.getInstance().saveUserInfo(null);
        String token = pushToken();
        await(() -> server.store().deviceToken(token) != null);
        String uid = login("13900008301").id;
        // This binds the push token to the logged-in user; the await below depends on it.
        AccountManager.getInstance().onLoginSuccess(AccountManager.getInstance().getUserInfo());
        await(() -> uid.equals(server.store().deviceToken(token)[1]));
        // A saved Transaction that logout has to remove.
        ConfigCache.save(new Transaction());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(2).performClick();
        // Idling lets the My tab create its view so the settings row can be found.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.LayoutSetting).performClick();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        more.findViewById(R.id.LayoutLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm_right).performClick();

        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(ConfigCache.defaultConfig(Transaction.class, false));
        // Unbinding leaves the token on the server with an empty user.
        await(() -> "".equals(server.store().deviceToken(token)[1]));
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_login", false));
        // CLEAR_TASK keeps back from returning to screens of the logged-out user.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The show_login extra makes the new home open LoginActivity by itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserSeesNoLogoutRow() {
        AccountManager.getInstance().saveUserInfo(null);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        assertEquals(View.GONE, more.findViewById(R.id.LayoutLogout).getVisibility());
    }

    private static String pushToken() throws Exception {
        String[] token = new String[1];
        // Unlike the login test, this waits only for the local id; the caller waits for the
        // server.
        await(() -> (token[0] = TTYCApplication.context.getSharedPreferences("push_channel_cache_getui", Context.MODE_PRIVATE)
                .getString("token", null)) != null);
        return token[0];
    }
}
