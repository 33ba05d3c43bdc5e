package com.evnonix.rose.page.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.hybrid.JsBridgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: image cache size and clearing, the upgrade check, About and the user protocol. */
public class MoreActivityTest extends ServerTest {

    @Test
    public void showsTheImageCacheSizeAndClearsIt() throws Exception {
        // The screen measures and clears this directory under the app's cache dir.
        File cache = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "image"))) {
            // 1024 * 1024 bytes = 1048576, shown as 1.00 M; after clearing, 0 bytes shows as 0.00
            // M.
            out.write(new byte[1024 * 1024]);
        }
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("缓存大小 1.00 M", text(more.findViewById(R.id.TextViewCacheSize)));

        more.findViewById(R.id.LayoutClearCache).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binder take taps again, in later tests too
        assertEquals("缓存大小 0.00 M", text(more.findViewById(R.id.TextViewCacheSize)));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Clearing removes the directory itself, not just its files.
        assertFalse(cache.exists());
    }

    @Test
    public void upgradeCheckSaysUpToDateOrOffersTheServersNewRelease() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.LayoutCheckUpgrade).performClick();
        await(() -> "当前已经是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));

        // setRelease returns the old value, and finally restores it so later tests see the current
        // release again.
        String old = server.store().setRelease("version", "1.1.0");
        try {
            // The dialog shown before the click is kept so the await waits for a new one.
            Dialog before = ShadowDialog.getLatestDialog();
            more.findViewById(R.id.LayoutCheckUpgrade).performClick();
            // fl_container is how the upgrade dialog is told apart from other dialogs.
            await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.fl_container) != null);
            assertEquals("检查到新版本1.1.0", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
        } finally {
            server.store().setRelease("version", old);
        }
    }

    @Test
    public void aboutShowsTheServersHotlineAndTheVersion() throws Exception {
        // The hotline comes from the server's sys config, so it is fetched first and awaited.
        SysConfigStore.getInstance().fetchConfig(); // as the start does
        await(() -> SysConfigStore.getInstance().getHotlines().equals("400-820-8820"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("400-820-8820", text(more.findViewById(R.id.TextViewServicePhone)));

        more.findViewById(R.id.LayoutAboutUs).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("400-820-8820", text(about.findViewById(R.id.AboutTelephoneTextView)));
        assertEquals("Rose  v1.2.2 Build1220", text(about.findViewById(R.id.AboutVersionTextView)));
    }

    @Test
    public void protocolRowOpensTheUserProtocolPageTheServerServes() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.LayoutProtocol).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binder take taps again, in later tests too
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertEquals(more.getString(R.string.web_host) + "/protocol/user", url);

        // web_host names the default port; the page is asked of the server this test started
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + new URL(url).getPath()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // The "\A" delimiter makes the whole stream a single token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("<h1>用户协议</h1>"));
        }
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
