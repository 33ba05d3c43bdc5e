package com.evnonix.rose.page.home.view;

import android.content.Intent;
import android.os.Looper;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a project from its page: the server's share texts go to WeChat as a web page message. */
public class ShareHelperTest extends ServerTest {
    /**
     * Set by the test and destroyed in close().
     */
    private ActivityController<WebDetailActivity> controller;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        controller.destroy();
    }

    @Test
    public void shareToAFriendSendsTheServersTexts() throws Exception {
        AccountManager.getInstance().saveUserInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class)
                .putExtra("sn", "P1006").putExtra("url", server.baseUrl() + "/h5/project/P1006");
        controller = Robolectric.buildActivity(WebDetailActivity.class, intent).setup();
        // The share kept from before is compared by reference, so a share left by an earlier test
        // does not pass the wait.
        SendMessageToWX.Req before = StandInWXAPI.lastShare();

        controller.get().findViewById(R.id.Share).performClick();
        // The dialog and its friend button may appear only after a delay, so the test waits for
        // both.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ShareWxFriend) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ShareWxFriend).performClick();
        await(() -> StandInWXAPI.lastShare() != before);

        SendMessageToWX.Req sent = StandInWXAPI.lastShare();
        // WXSceneSession is a chat with a friend, as opposed to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("流浪猫救助站", sent.message.title);
        assertEquals("刘洋发起的公益筹款，已筹 1500.00 元，快来支持吧", sent.message.description);
        // The sent link is the page url with the query appended.
        assertEquals(server.baseUrl() + "/h5/project/P1006?laiyuan=app|zhy", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
    }
}
