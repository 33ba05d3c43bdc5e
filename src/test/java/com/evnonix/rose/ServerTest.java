package com.evnonix.rose;

import android.os.Looper;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.AppConfig;
import com.evnonix.rose.common.cache.ConfigCache;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.RoseServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the backend stand-in, started in-process on a free port once for
 * the test run; TestTTYCApplication points the app's host settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static RoseServer server;

    static synchronized void pointAppAtServer() {
        if (server == null) {
            try {
                server = RoseServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        AppConfig.HostManualConfigCache hosts = new AppConfig.HostManualConfigCache();
        hosts.magicApiHostUrl = server.apiUrl();
        hosts.commonApiHostUrl = server.apiUrl();
        hosts.eventApiHostUrl = server.baseUrl();
        ConfigCache.save(hosts);
    }

    /** Runs the main looper (and its clock) until the condition holds: network replies arrive on other threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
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
        api.getMobileAuthCode(mobile).toBlocking().first();
        UserInfo info = api.login(mobile, server.smsCode(mobile)).toBlocking().first();
        AccountManager.getInstance().saveUserInfo(info);
        return info;
    }
}
