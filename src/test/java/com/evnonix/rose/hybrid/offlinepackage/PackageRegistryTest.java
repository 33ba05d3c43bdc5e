package com.evnonix.rose.hybrid.offlinepackage;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.page.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline packages: Router opens a route that the registry maps to the newest package holding it, the one bundled in
 * the assets or one downloaded from the list the server offers, whose pages then open from local files with their
 * page-config.
 */
public class PackageRegistryTest extends ServerTest {
    private ActivityController<HomeActivity> controller;

    @Before
    public void startApp() throws Exception {
        AccountManager.getInstance().saveUserInfo(null);
        // The registry is a singleton that outlives a test, so it is dropped before Home builds it
        // again; otherwise a package downloaded by an earlier test would already be known.
        restart();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void closeApp() throws Exception {
        controller.destroy();
        // Drop the registry again so later tests do not inherit the downloaded bridge 1.0.1.
        restart();
    }

    @Test
    public void downloadedPackageOpensFromLocalFilesAndIsKeptAfterARestart() throws Exception {
        Router.getInstance().open(controller.get(), "bridge/projects");
        Intent bundled = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("file:///android_asset/hybrid/bridge_1.0.0/projects.html", bundled.getStringExtra("url"));
        assertEquals("项目", title(Robolectric.buildActivity(JsBridgeActivity.class, bundled).setup().get()));
        // A route that no package holds starts no activity, so open returns null.
        assertNull(open("bridge/no_such_page"));

        // the server offers bridge 1.0.1: once downloaded, the route opens its page from local files
        await(() -> open("bridge/projects").contains("bridge_1.0.1"));
        // open already consumed the started intent, so the route is opened once more to get the
        // intent itself.
        Router.getInstance().open(controller.get(), "bridge/projects");
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        String url = page.getStringExtra("url");
        File file = new File(Uri.parse(url).getPath());
        try (InputStream served = new URL(server.baseUrl() + "/h5/bridge/projects").openStream()) {
            // The "\A" delimiter makes next() return the whole stream as one token, so the local
            // file must equal the served page byte for byte.
            assertArrayEquals(new Scanner(served, "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
        }
        JsBridgeActivity activity = Robolectric.buildActivity(JsBridgeActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.bridge_web_view)).getLastLoadedUrl());
        assertEquals("项目", title(activity));

        restart();
        // The rebuilt registry must still pick the downloaded package from disk, not fall back to
        // the bundled one.
        assertEquals(url, open("bridge/projects"));
    }

    /** Router opens the url from Home's screen; the url of the web page it starts, or null if it starts none. */
    private String open(String url) {
        Router.getInstance().open(controller.get(), url);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("url");
    }

    /** The page's title, as its package's page-config gives it before any script of the page runs. */
    private static String title(JsBridgeActivity page) {
        return ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    /** The registry is made anew, as on the app's next start. */
    private static void restart() throws Exception {
        // The field name must match PackageRegistry's static field, or this throws
        // NoSuchFieldException.
        Field instance = PackageRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
