/*
 * Handles broadcasts from the Getui push SDK by branching on the integer "action" extra. One case
 * parses a JSON payload into a Message and shows it as a notification. The other passes the
 * reported client id to the active push channel as its token. The token is applied only when the
 * push manager's current channel is a GetuiChannel, so while another channel is active the id is
 * only logged.
 */
package com.evnonix.rose.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.push.Message;
import com.evnonix.rose.push.channel.GetuiChannel;
import com.evnonix.rose.push.channel.PushChannel;
import com.evnonix.rose.push.PushMessageManager;
import com.evnonix.rose.utils.JsonUtils;

/**
 * 个推接收SDK消息及回执等Receiver
 * 接收的消息包括消息数据，client id等信息
 */
public class GeTuiPushReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("lizard","getui  onReceive");
    Bundle bundle = intent.getExtras();
    assert bundle != null;
    switch (bundle.getInt("action")) {
      case 10001:
        // 接收消息payload的byte[]数据
        byte[] payload = bundle.getByteArray("payload");
        if (payload != null) {
          // The bytes are decoded with the platform default charset before Gson parses them, and a
          // payload that Gson maps to null shows nothing.
          String data = new String(payload);
          Message message = JsonUtils.gson.fromJson(data, Message.class);
          if (message != null) {
            // Marks the message with this delivery channel before it is shown.
            message.channel = "getui";
            AppComponents.getInstance().getPushManager();
            PushMessageManager.showNotification(message);
          }
        }
        break;

      case 10002:
        // 获取到的cid
        String cid = bundle.getString("clientid");
        Log.d("lizard","getui  cid--"+">"+cid);
        PushChannel channel = AppComponents.getInstance().getPushManager().getPushChannel();
        if (channel instanceof GetuiChannel) {
          channel.setToken(cid);
        }
        Log.d("TTYC", "" + cid);
        break;

      default:
        break;
    }
  }

}
