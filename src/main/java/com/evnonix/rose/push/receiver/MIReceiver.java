/*
 * Receives Xiaomi push SDK callbacks and routes them into the app's push handling. Pass-through
 * content is parsed as JSON into a Message and shown as a notification. A tapped notification's
 * content is parsed the same way and handed to PushNavigator to open its target. A successful
 * register command supplies the registration id as the push token. Each handler ignores content
 * that Gson parses to null, and the token is stored only when the active push channel is a
 * XiaomiChannel.
 */
package com.evnonix.rose.push.receiver;

import android.content.Context;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.push.Message;
import com.evnonix.rose.push.PushNavigator;
import com.evnonix.rose.push.PushMessageManager;
import com.evnonix.rose.push.channel.PushChannel;
import com.evnonix.rose.push.channel.XiaomiChannel;
import com.evnonix.rose.utils.JsonUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIReceiver extends PushMessageReceiver {


  /**
   * 收到推送消息后显示通知
   */
  @Override
  public final void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    String content = miPushMessage.getContent();
    Message pushMessage = JsonUtils.gson.fromJson(content, Message.class);
    if (pushMessage != null) {
      // The channel field is overwritten before display, so any channel value carried in the JSON
      // is discarded.
      pushMessage.channel = "";
      AppComponents.getInstance().getPushManager();
      PushMessageManager.showNotification(pushMessage);
    }

  }

  @Override
  public final void onNotificationMessageClicked(Context context, MiPushMessage message) {
    String content = message.getContent();
    Message pushMessage = JsonUtils.gson.fromJson(content, Message.class);
    if (pushMessage != null) {
      // The same overwrite as for pass-through messages, so navigation sees the same channel value
      // whichever path produced the message.
      pushMessage.channel = "";
      PushNavigator.openTarget(context, pushMessage);
    }
  }

  @Override
  public final void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    String content = miPushMessage.getContent();
    Message pushMessage = JsonUtils.gson.fromJson(content, Message.class);
    if (pushMessage == null) {
    }

  }

  /**
   * 客户端SDK注册，反馈注册结果
   */
  @Override
  public final void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    String command = miPushCommandMessage.getCommand();
    List<String> arguments = miPushCommandMessage.getCommandArguments();
    // A result code of 0 marks success, and the first command argument is taken as the
    // registration id; failed or non-register commands leave the current token untouched.
    if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0L) {
      String regId = arguments.get(0);
      if (regId != null) {
        PushChannel channel = AppComponents.getInstance().getPushManager().getPushChannel();
        if (channel instanceof XiaomiChannel) {
          channel.setToken(regId);
        }
      }
    }
  }

  @Override
  public final void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    String command = miPushCommandMessage.getCommand();
    List<String> arguments = miPushCommandMessage.getCommandArguments();
    String cmdArg1 = null;
    if (arguments != null && arguments.size() > 0) {
      cmdArg1 = arguments.get(0);
    }
  }

}
