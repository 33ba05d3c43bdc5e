/*
 * Contract for named handlers that run bridge calls by type and answer through a callback.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;

import org.json.JSONObject;

public interface BridgePlugin {
    String getName();

    boolean execute(String type, JSONObject data, BridgeCallback callback);

    void release();
}
