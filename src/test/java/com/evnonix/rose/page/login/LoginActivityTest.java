package com.evnonix.rose.page.login;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.page.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with an SMS code from the logged-out home's My tab, then the name the new user is asked for. */
public class LoginActivityTest extends ServerTest {
    private ActivityController<HomeActivity> home;

    @Before
    public void openHomeLoggedOut() {
        // The My tab opens LoginActivity only when no user is saved, so every test starts from a
        // logged-out home.
        AccountManager.getInstance().saveUserInfo(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void closeHome() {
        // Destroying home keeps its fragments from carrying over into the next test.
        home.destroy();
    }

    @Test
    public void newUserLogsInWithTheServersCodeAndIsAskedForAName() throws Exception {
        String mobile = "13900008001";
        // The push token is read before login so the check below can see the server bind it to the
        // user the login creates.
        String token = uploadedPushToken();
        LoginActivity login = openLoginFromMyTab();

        logIn(login, mobile);

        // The server holds this user only after the login, since the test takes a fresh mobile.
        Store.User user = server.store().userByMobile(mobile);
        assertEquals(user.id, AccountManager.getInstance().getUserId());
        assertEquals(mobile, AccountManager.getInstance().getUserDetail().mobile);
        // The token is bound in the background after login, so it is awaited rather than asserted
        // at once.
        await(() -> user.id.equals(server.store().deviceToken(token)[1]));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdateNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("填写真实姓名，让好友认出你", next.getStringExtra("content"));
        // Fragment 2 is the My tab; it must stay added behind the name screen.
        assertTrue(home.get().getFragment(2).isAdded());
    }

    @Test
    public void userWithANameGoesStraightBackToTheTabWithItsName() throws Exception {
        LoginActivity login = openLoginFromMyTab();

        logIn(login, "13800000002");

        // A user who already has a name gets no UpdateNameActivity, and login just finishes.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("李娜", ((TextView) home.get().findViewById(R.id.TextViewName)).getText().toString());
    }

    @Test
    public void emptyMobileAndWrongCodeAreRefused() throws Exception {
        String mobile = "13900008002";
        LoginActivity login = openLoginFromMyTab();

        login.findViewById(R.id.LoginButton).performClick();
        assertEquals(login.getString(R.string.msg_mobile_is_null), ShadowToast.getTextOfLatestToast());

        askForCode(login, mobile);
        String code = server.smsCode(mobile);
        // Any code but the server's must fail: 1111 is typed when the real code happens to be
        // 0000, otherwise 0000.
        edit(login, R.id.CodeEditText).setText("0000".equals(code) ? "1111" : "0000");
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the login screen open and no user saved.
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void nameSetAfterLoginShowsInTheProfile() throws Exception {
        String mobile = "13900008003";
        LoginActivity login = openLoginFromMyTab();
        logIn(login, mobile);
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        name.findViewById(R.id.ButtonSubmit).performClick();
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        // Without this idle the second submit click would be dropped.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        edit(name, R.id.EditTextName).setText("赵小明");
        name.findViewById(R.id.ButtonSubmit).performClick();
        await(name::isFinishing);

        assertEquals("赵小明", server.store().userByMobile(mobile).name);
        assertEquals("赵小明", ((TextView) home.get().findViewById(R.id.TextViewName)).getText().toString());
    }

    /** The Getui client id the app got at its start, once the server has it. */
    private static String uploadedPushToken() throws Exception {
        String[] token = new String[1];
        // Both must hold: the app has stored a client id and the server has registered it. The
        // array lets the lambda hand the value out.
        await(() -> (token[0] = TTYCApplication.context.getSharedPreferences("push_channel_cache_getui", Context.MODE_PRIVATE)
                .getString("token", null)) != null && server.store().deviceToken(token[0]) != null);
        return token[0];
    }

    /**
     * Child 2 of the indicator is the My tab; while logged out, tapping it starts LoginActivity
     * instead of switching tabs.
     */
    private LoginActivity openLoginFromMyTab() {
        ((ViewGroup) home.get().findViewById(R.id.TabPageIndicator)).getChildAt(2).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The activity is built from the started intent so it gets the extras home gave it.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void askForCode(LoginActivity login, String mobile) throws Exception {
        edit(login, R.id.MobileEditText).setText(mobile);
        login.findViewById(R.id.GetCodeButton).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code and types the one the server made: its fourth digit logs in. */
    private static void logIn(LoginActivity login, String mobile) throws Exception {
        askForCode(login, mobile);
        // There is no click: typing the full code submits it, and finishing is the sign the login
        // succeeded.
        edit(login, R.id.CodeEditText).setText(server.smsCode(mobile));
        await(login::isFinishing);
    }

    private static EditText edit(android.app.Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }
}
