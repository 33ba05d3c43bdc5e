/*
 * Contract for app-side handlers that take a message's JSON data and reply through a callback.
 */
package com.evnonix.rose.hybrid.jsbridge;

import org.json.JSONObject;

/**
 * JsBridge handler
 */
public interface MessageHandler {

  void handle(JSONObject data, BridgeCallback callback);

}
