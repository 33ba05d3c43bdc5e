package com.evnonix.rose;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.AppConfig;
import com.evnonix.rose.common.cache.ConfigCache;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.RoseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the backend stand-in, started in-process on a free port once for
 * the test run; TestTTYCApplication points the app's host settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Shared by every test in the JVM; the shown code starts it at most once and never stops it.
     */
    protected static RoseServer server;

    /**
     * Called from each test's application start; synchronized so two callers can't both start a
     * server.
     */
    static synchronized void pointAppAtServer() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = RoseServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The api hosts take apiUrl and the event host baseUrl; the settings are saved on every
        // call, not only when the server starts.
        AppConfig.HostManualConfigCache hosts = new AppConfig.HostManualConfigCache();
        hosts.magicApiHostUrl = server.apiUrl();
        hosts.commonApiHostUrl = server.apiUrl();
        hosts.eventApiHostUrl = server.baseUrl();
        ConfigCache.save(hosts);
    }

    /** Runs the main looper (and its clock) until the condition holds: network replies arrive on other threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Fails after 15 s of real time. Each round sleeps 20 ms and advances the looper clock 50
        // ms, so delayed main-thread work comes due faster than in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Logs a user in the way LoginActivity does: an SMS code from the server, then login and saveUserInfo. */
    protected static UserInfo login(String mobile) {
        UserApi api = AppComponents.getInstance().getApiClient().create(UserApi.class);
        // toBlocking waits for each reply, so the code is requested before the login that uses it.
        api.getMobileAuthCode(mobile).toBlocking().first();
        UserInfo info = api.login(mobile, server.smsCode(mobile)).toBlocking().first();
        AccountManager.getInstance().saveUserInfo(info);
        return info;
    }

    /** Logs in as login does, then fetches and keeps the user detail, as LoginActivity does after a login. */
    protected static void signIn(String mobile) {
        login(mobile);
        AccountManager.getInstance().updateUserDetail(
                AppComponents.getInstance().getApiClient().create(UserApi.class).getUserDetail().toBlocking().first());
    }

    /** Opens the screen that from started last, which must be a cls. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // The started intent is taken off the queue; if none was started, the null intent fails
        // the test here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks, and runs what the click posted (butterknife takes no second click before that). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
