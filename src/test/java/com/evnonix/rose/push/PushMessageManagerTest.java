package com.evnonix.rose.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the channel's token reaches the server; a message delivered to the receivers shows a notification whose tap
 * goes through PushTargetActivity and PushNavigator to the message's target, one case per kind of target.
 */
public class PushMessageManagerTest extends ServerTest {
    @Test
    public void getuiClientIdIsUploadedAtTheAppsStart() throws Exception {
        // Logged out, so the token is stored with an empty user.
        AccountManager.getInstance().saveUserInfo(null);
        String token = token("getui");

        await(() -> server.store().deviceToken(token) != null);
        // The stored entry is {channel, user}; the user stays empty until a login binds it.
        assertArrayEquals(new String[]{"getui", ""}, server.store().deviceToken(token));
    }

    @Test
    public void aNewGetuiClientIdWhileBoundIsBoundToTheUser() throws Exception {
        login("17740000002");
        String token = token("getui");
        // Waits for the first id to be bound, so the new id below arrives while a user is bound.
        await(() -> server.store().deviceToken(token) != null && !server.store().deviceToken(token)[1].isEmpty());

        TTYCApplication.context.sendBroadcast(new Intent(PushManager.ACTION).setPackage(TTYCApplication.context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", "t4-new-cid"));
        // Runs the receiver, which Robolectric delivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> server.store().deviceToken("t4-new-cid") != null && !server.store().deviceToken("t4-new-cid")[1].isEmpty());
    }

    @Test
    public void systemMessagePayloadIsReadInFullByItsDeserializer() {
        // Type 31 with a target: the deserializer must keep the target field.
        Message message = new GsonBuilder().registerTypeAdapter(Message.class, new Message.MessageDeserializer()).create()
                .fromJson("{\"title\":\"系统维护通知\",\"type\":31,\"target\":\"friend/list\"}", Message.class);
        assertEquals("friend/list", message.target);
    }

    @Test
    public void getuiMessageWithARouteOpensThatPageFromItsNotification() throws Exception {
        String target = "friend/detail?friend_id=u1002";
        // Action 10001 carries the message as UTF-8 bytes in payload.
        Intent push = new Intent(PushManager.ACTION).setPackage(TTYCApplication.context.getPackageName())
                .putExtra("action", 10001)
                .putExtra("payload", ("{\"title\":\"李娜支持了你的项目\",\"type\":31,\"target\":\"" + target + "\"}").getBytes("UTF-8"));
        TTYCApplication.context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // A message with a target is looked up under the target's hashCode as its notification id.
        Notification notification = notification(target.hashCode());
        assertEquals("李娜支持了你的项目", shadowOf(notification).getContentText().toString());
        Intent opened = tap(notification);
        assertEquals(FriendDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u1002", opened.getStringExtra("friend_id"));
    }

    @Test
    public void xiaomiPhoneRegistersItsIdAndAClickedWebMessageOpensThePage() throws Exception {
        // AppComponents.init runs again after the brand is set, so the start takes the Xiaomi
        // channel.
        ShadowBuild.setBrand("Xiaomi");
        AppComponents.init(TTYCApplication.context); // the app's start on a Xiaomi phone
        String token = token("xiaomi");
        await(() -> server.store().deviceToken(token) != null);
        assertEquals("xiaomi", server.store().deviceToken(token)[0]);

        String url = server.baseUrl() + "/h5/project/P1007";
        // A clicked message opens its target directly; no notification is looked for.
        TTYCApplication.context.sendBroadcast(new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE)
                .setPackage(TTYCApplication.context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"title\":\"新项目\",\"type\":31,\"target\":\"" + url + "\"}"))
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_KIND, PushMessageReceiver.MESSAGE_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();

        // The page is started from the application, so its shadow records the start.
        Intent opened = shadowOf(TTYCApplication.getInstance()).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
    }

    @Test
    public void messageWithoutTargetIsShownAndItsTapOpensNothing() throws Exception {
        // No message kind is given, so the message is shown as a notification rather than opened.
        TTYCApplication.context.sendBroadcast(new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE)
                .setPackage(TTYCApplication.context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("{\"title\":\"系统维护通知\",\"type\":31}")));
        shadowOf(Looper.getMainLooper()).idle();

        // A message without a target is posted under id 1001.
        Notification notification = notification(1001);
        assertEquals("系统维护通知", shadowOf(notification).getContentText().toString());
        assertNull(tap(notification));
    }

    private static String token(String channel) throws Exception {
        String[] token = new String[1];
        // The one-element array lets the lambda hand out the token it read; this polls until the
        // app writes the channel's token.
        await(() -> (token[0] = TTYCApplication.context.getSharedPreferences("push_channel_cache_" + channel, Context.MODE_PRIVATE)
                .getString("token", null)) != null);
        return token[0];
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) TTYCApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** Sends the notification's intent and runs PushTargetActivity; returns the activity it started, or null. */
    private static Intent tap(Notification notification) throws Exception {
        // Fires the PendingIntent; Robolectric records the started activity on the application.
        notification.contentIntent.send();
        Intent intent = shadowOf(TTYCApplication.getInstance()).getNextStartedActivity();
        assertEquals(PushTargetActivity.class.getName(), intent.getComponent().getClassName());
        Activity target = Robolectric.buildActivity(PushTargetActivity.class, intent).setup().get();
        // PushTargetActivity only forwards, so it must finish itself.
        assertTrue(target.isFinishing());
        return shadowOf(target).getNextStartedActivity();
    }
}
