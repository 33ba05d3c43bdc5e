package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.NoticeManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: the cached detail, then the server's; a new avatar from the camera or the gallery, uploaded. */
public class UserActivityTest extends ServerTest {

    @Test
    public void showsTheCachedDetailThenTheServers() throws Exception {
        String mobile = "13900009201";
        login(mobile);
        UserDetail cached = new UserDetail();
        cached.name = "旧名字";
        // The cached name differs from the server's name, so the test can tell which source the
        // screen is showing.
        AccountManager.getInstance().updateUserDetail(cached);
        Store.User u = server.store().userByMobile(mobile);
        u.name = "吴昊";
        u.province = "湖北";
        u.city = "武汉";
        Intent fromMyTab = fromMyTab();

        UserActivity user;
        synchronized (server.store()) { // holds the server's answer back
            user = Robolectric.buildActivity(UserActivity.class, fromMyTab).setup().get();
            // The cached name can only be asserted inside this block. Once the lock is released,
            // the server's reply replaces it.
            assertEquals("旧名字", text(user, R.id.TextViewName));
        }
        await(() -> "吴昊".equals(text(user, R.id.TextViewName)));
        assertEquals(mobile, text(user, R.id.TextViewAccount));
        // Province and city are shown joined by a hyphen.
        assertEquals("湖北-武汉", text(user, R.id.TextViewAddress));
        // The server's detail also overwrites the cached detail in AccountManager, not just the
        // screen.
        assertEquals("吴昊", AccountManager.getInstance().getUserDetail().name);
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        String mobile = "13900009202";
        UserActivity user = open(mobile);
        Intent camera = chooseInSheet(user, 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

        Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // A camera result carries its bitmap in the "data" extra.
        shadowOf(user).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        String avatar = awaitNewAvatar(mobile);
        // The server returns the avatar as a "/files/..." path. The store is keyed by the rest of
        // that path, and the client keeps baseUrl plus the path.
        assertNotNull(server.store().file(avatar.substring("/files/".length())));
        assertEquals(server.baseUrl() + avatar, AccountManager.getInstance().getUserDetail().avatar);
    }

    @Test
    public void galleryImageIsUploadedAsPicked() throws Exception {
        String mobile = "13900009203";
        UserActivity user = open(mobile);
        Intent gallery = chooseInSheet(user, 1);
        assertEquals("image/*", gallery.getType());

        File picked = new File(user.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(user).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String avatar = awaitNewAvatar(mobile);
        // The picked file must reach the server byte for byte, with no re-encoding.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), server.store().file(avatar.substring("/files/".length())));
    }

    @Test
    public void anEmptyImageIsRefusedWithTheServersMessage() throws Exception {
        String mobile = "13900009204";
        UserActivity user = open(mobile);
        Intent gallery = chooseInSheet(user, 1);
        File empty = new File(user.getCacheDir(), "empty.png");
        // A zero-byte file. The refusal text comes from the server, and no avatar is recorded.
        assertTrue(empty.createNewFile());

        shadowOf(user).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        await(() -> "没有收到图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store().userByMobile(mobile).avatar);
    }

    /** The intent the "me" tab's profile row starts. */
    private static Intent fromMyTab() {
        NoticeManager.getInstance().stopPolling(); // a poll left running by an earlier screen
        // Tab 2 is the "me" tab. Its fragment holds the profile row.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getFragment(2).getView().findViewById(R.id.LayoutMine).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static UserActivity open(String mobile) {
        login(mobile);
        return Robolectric.buildActivity(UserActivity.class, fromMyTab()).setup().get();
    }

    /** Taps the avatar row and the sheet's item; returns the screen it starts for a result. */
    private static Intent chooseInSheet(UserActivity user, int item) {
        user.findViewById(R.id.LayoutAvatar).performClick();
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 0 starts the camera and item 1 starts the gallery, as the tests above assert.
        sheet.performItemClick(null, item, item);
        return shadowOf(user).getNextStartedActivityForResult().intent;
    }

    private static String awaitNewAvatar(String mobile) throws Exception {
        // Waits for both the store and the cached detail. The upload and the refresh of the detail
        // land separately.
        await(() -> server.store().userByMobile(mobile).avatar != null && !android.text.TextUtils.isEmpty(AccountManager.getInstance().getUserDetail().avatar));
        return server.store().userByMobile(mobile).avatar;
    }
}
