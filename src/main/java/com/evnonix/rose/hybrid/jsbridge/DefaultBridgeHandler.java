/*
 * Fallback handler for messages with no handler name: it logs the data and answers with a fixed
 * text reply.
 */
package com.evnonix.rose.hybrid.jsbridge;

import android.util.Log;

import org.json.JSONObject;

public final class DefaultBridgeHandler implements MessageHandler {
  String name = "DefaultHandler";

  @Override
  public final void handle(JSONObject data, BridgeCallback callback) {
    Log.d("JsBridgeActivity", "DefaultHandler data=" + data);
    callback.onResponse("DefaultHandler response data");
  }
}
