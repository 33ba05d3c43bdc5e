package com.evnonix.rose.page.welcome;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.page.home.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: start-up work, the server's advert, then Home. */
public class WelcomeActivityTest extends ServerTest {

    /**
     * Each test here starts with no saved user.
     */
    @Before
    public void loggedOut() {
        AccountManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void launchGoesHomeShowingTheServersProjects() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome page starts Home only after its start-up work, so this waits for the start
        // rather than reading it at once.
        Intent next = nextScreen(welcome);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ListView list = (ListView) home.findViewById(R.id.list);
        // Rows fill only after the server's answer arrives, so this waits for a first visible row
        // that has a title.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.Title) != null);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.Title); // the first row shown
        assertEquals(1, list.getFirstVisiblePosition()); // 0 is the closed pull-to-refresh header
        // Asks the server directly for page 1 of 10; its first project must be the row shown
        // first.
        assertEquals(AppComponents.getInstance().getApiClient().create(ProjectApi.class)
                .getProjects(1, 10).toBlocking().first().projects.get(0).title, title.getText().toString());
    }

    @Test
    public void advertGivenByTheServerShowsOnTheNextStartAndSkipGoesHome() throws Exception {
        WelcomeActivity welcome = startWithAdvert();
        // While the advert is up, nothing has been started yet.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        welcome.findViewById(R.id.iv_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tapOnTheAdvertOpensItsLink() throws Exception {
        WelcomeActivity welcome = startWithAdvert();

        welcome.startupImage.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/project/P1007", next.getStringExtra("url"));
        assertTrue(welcome.isFinishing());
    }

    /** The first start fetches the advert and keeps its image; the next start shows it. */
    private WelcomeActivity startWithAdvert() throws Exception {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextScreen(first).getComponent().getClassName());
        // Looks where the advert image is expected: external storage when it is mounted, otherwise
        // the app's cache.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : TTYCApplication.context.getCacheDir();
        File image = new File(dir, "TTYC/StartupImage.jpg");
        // The first start's download runs in the background; a non-empty file means bytes were
        // written.
        await(() -> image.length() > 0);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the kept image is read on other threads while the welcome page waits 200 + 1000 ms
        for (int ms = 0; ms < 1300 && welcome.startupImage.getDrawable() == null; ms += 10) {
            // Each round sleeps 20 ms of real time for the reading threads and moves the main
            // looper on 10 ms; 130 rounds give 1300 ms, which covers the 1200 ms wait.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A further 1000 ms on the main looper lets the page's delayed steps run before the layout
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, welcome.startupLayout.getVisibility());
        return welcome;
    }

    private static Intent nextScreen(WelcomeActivity welcome) throws Exception {
        // peek leaves the start recorded; get then takes it, so a later get in the same test sees
        // the next start.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }
}
