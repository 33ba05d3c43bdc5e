/*
 * Parses a string result as a JSON object and sends it to the bridge callback; text that is not a
 * JSON object is logged and answered with error code 3 instead.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

final class JsonResultAction implements Action1 {
   private final BridgeCallback callback;

   @Override
   public void call(Object result) {
      JSONObject json;
      try {
         // The item has to be a String; anything else fails the cast rather than reaching the JSON
         // catch.
         json = new JSONObject((String)result);
         BridgeResponses.sendResult(callback, json);
      } catch (JSONException e) {
         e.printStackTrace();
         BridgeResponses.sendError(callback, 3, "");
      }

   }

   private JsonResultAction(BridgeCallback callback) {
      this.callback = callback;
   }

   public static Action1 create(BridgeCallback callback) {
      return new JsonResultAction(callback);
   }
}
