/*
 * Picks one push channel when constructed, starts its SDK, and keeps the device-token registration
 * in step with the account: each login and logout reruns the channel's syncDeviceToken, and a
 * logout also clears all shown notifications. The channel depends on the device brand and on
 * per-channel flags from SysConfigStore. The static showNotification needs no instance and turns a
 * Message into a system notification whose tap opens PushTargetActivity with the message as JSON.
 */
package com.evnonix.rose.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.rose.R;
import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.push.channel.GetuiChannel;
import com.evnonix.rose.push.channel.PushChannel;
import com.evnonix.rose.push.channel.XiaomiChannel;
import com.evnonix.rose.utils.JsonUtils;

import java.util.Map;

public final class PushMessageManager {

    public PushMessageManager(Context context, AccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
        Log.d("PushMessageManager", "init push");
        // On a Xiaomi-brand device Xiaomi is used unless its flag is false; on other devices Getui
        // is used unless its flag is false; the other channel is the fallback in both cases, with
        // no check of its own flag.
        if (Build.BRAND != null && Build.BRAND.equals("Xiaomi")) {
            pushChannel = isChannelEnabled(XiaomiChannel.CHANNEL_NAME) ? new XiaomiChannel(this.context) : new GetuiChannel(this.context);
        } else if (isChannelEnabled(GetuiChannel.CHANNEL_NAME)) {
            pushChannel = new GetuiChannel(this.context);
        } else {
            pushChannel = new XiaomiChannel(this.context);
        }
        // The account listener is added only after init, so login and logout from then on sync the
        // channel that was just started.
        pushChannel.init();
        accountManager.addListener(accountListener);
    }

    private Context context;

    private AccountManager accountManager;

    private PushChannel pushChannel;

    public final PushChannel getPushChannel() {
        return pushChannel;
    }

    private PushHolder pushHolder = new PushHolder();

    public final static void showNotification(Message message) {
        // The ID is also the PendingIntent request code: messages with the same target share one
        // notification, and with FLAG_UPDATE_CURRENT the newest message's extra replaces the older
        // one; all messages with an empty target share 1001.
        int notifyID = TextUtils.isEmpty(message.target) ? 1001 : message.target.hashCode();
        Context context = TTYCApplication.getInstance().getApplicationContext();
        Intent it = new Intent(context, PushTargetActivity.class);
        // NEW_TASK is needed because this starts an activity from the application context rather
        // than from an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // PushTargetActivity reads this "message" extra back with the same Gson.
        it.putExtra("message", JsonUtils.gson.toJson(message));
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyID, it, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setTicker(message.title);

        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(message.title);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_sound));
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Red light, 1000 ms on and 300 ms off.
        mBuilder.setLights(Color.RED, 1000, 300);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyID, mBuilder.build());
    }

    /**
     * A channel counts as enabled unless the status map has an entry for it; with a null map or
     * {"getui": false}, Xiaomi is enabled, and in the second case Getui is not.
     */
    private static boolean isChannelEnabled(String name) {
        boolean enabled = false;
        Map<String, Boolean> status = SysConfigStore.getInstance().getPushStatus();
        if (status != null && status.containsKey(name)) {
            enabled = status.get(name);
        } else {
            enabled = true;
        }
        return enabled;
    }

    private AccountListener accountListener = new AccountListener();

    private final class AccountListener implements AccountManager.AccountManagerListener {

        @Override
        public final void onLogin(UserInfo userInfo) {
            Log.d("PushMessageManager", "onAccountDidLogin, refresh action");
            pushChannel.syncDeviceToken();
        }

        @Override
        public final void onUpdate(UserInfo userInfo) {

        }

        @Override
        public final void onLogout() {
            Log.d("PushMessageManager", "onAccountDidLogout, refresh action");
            // Logged out, a Binded token is unbound and a WaitingUpload token is uploaded;
            // failures while cancelling notifications are only logged.
            pushChannel.syncDeviceToken();
            try{
                NotificationManager mNotificationManager = (NotificationManager) TTYCApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }

    }

}
