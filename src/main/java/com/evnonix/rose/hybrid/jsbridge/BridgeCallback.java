package com.evnonix.rose.hybrid.jsbridge;

/**
 * JsBridge response callback
 */
public interface BridgeCallback {

  /**
   * data may be null, for example when a return URL carries no payload after the function name.
   */
  void onResponse(String data);

}
