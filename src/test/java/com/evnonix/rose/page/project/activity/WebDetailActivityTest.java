package com.evnonix.rose.page.project.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.page.project.webview.ProjectWebViewClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project page (a project row on the home tab): the served page, its support button and the retry offline. */
public class WebDetailActivityTest extends ServerTest {
    private ActivityController<WebDetailActivity> controller;

    private WebDetailActivity open(String sn) {
        // The page gets both the serial number, used by the support button, and the URL it loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class)
                .putExtra("sn", sn).putExtra("url", server.baseUrl() + "/h5/project/" + sn);
        controller = Robolectric.buildActivity(WebDetailActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        controller.destroy();
    }

    @Test
    public void showsTheServedProjectPageAndSupportOpensItsRewards() throws Exception {
        AccountManager.getInstance().saveUserInfo(null);
        WebDetailActivity page = open("P1004");

        // Robolectric's WebView records the URL without fetching it, so the test fetches the page
        // itself to check the server serves the project.
        String loaded = shadowOf((WebView) page.findViewById(R.id.ViewEnabledWebView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/h5/project/P1004", loaded);
        try (InputStream in = new URL(loaded).openStream()) {
            // The "\A" delimiter reads the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("乡村图书角"));
        }

        page.findViewById(R.id.Buy).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RewardSchemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1004", next.getStringExtra("sn"));
    }

    @Test
    public void profileLinksOpenTheFriendWithOrWithoutTheInvestorMark() {
        AccountManager.getInstance().saveUserInfo(null);
        WebDetailActivity page = open("P1004");
        WebView web = page.findViewById(R.id.ViewEnabledWebView);
        ProjectWebViewClient client = (ProjectWebViewClient) shadowOf(web).getWebViewClient();

        // Both forms of the link are handled. friend_id drops the part after the underscore, so
        // "u1002_1" opens "u1002".
        assertTrue(client.shouldOverrideUrlLoading(web, "tthybc://user/u1002_1"));
        assertEquals("u1002", shadowOf(page).getNextStartedActivity().getStringExtra("friend_id"));
        assertTrue(client.shouldOverrideUrlLoading(web, "tthybc://user/u1003"));
        assertEquals("u1003", shadowOf(page).getNextStartedActivity().getStringExtra("friend_id"));
    }

    @Test
    public void offlineAtTheStartTheErrorLayoutRetriesWithTheProjectClient() {
        AccountManager.getInstance().saveUserInfo(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Set before the page opens, so its first load already finds no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        WebDetailActivity page = open("P1004");
        WebView web = page.findViewById(R.id.ViewEnabledWebView);
        View error = page.findViewById(R.id.LayoutError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.error_string_retrofit_network), ShadowToast.getTextOfLatestToast());

        // The network must be back before the tap, or the retry would fail again.
        shadowOf(cm).setActiveNetworkInfo(online);
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(server.baseUrl() + "/h5/project/P1004", shadowOf(web).getLastLoadedUrl());
        // The retry must keep the project client on the WebView, so profile links still work after
        // it.
        assertTrue(shadowOf(web).getWebViewClient() instanceof ProjectWebViewClient);
    }
}
