/*
 * Turns a stream error into a JSON reply for a bridge callback. An ApiIssueException contributes
 * its own code and message with errorType 2; every other Throwable becomes code 2, an empty
 * message and errorType 1. Both cases are delivered with sendResult, not sendError.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.utils.exception.ApiIssueException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

final class ErrorResponseAction implements Action1 {
   private final BridgeCallback callback;

   @Override
   public void call(Object o) {
      // The cast holds because this action is meant to be passed as an onError handler, where the
      // value is a Throwable.
      Throwable error = (Throwable)o;
      if(error instanceof ApiIssueException) {
         ApiIssueException apiError = (ApiIssueException)error;
         JSONObject object = new JSONObject();

         try {
            object.put("code", apiError.code);
            object.put("message", apiError.message);
            object.put("errorType", 2);
         } catch (JSONException e) {
            // If a put fails, the partly filled object is still sent below.
            e.printStackTrace();
         }

         BridgeResponses.sendResult(callback, object);
      } else {
         JSONObject object = new JSONObject();

         try {
            object.put("code", 2);
            object.put("message", "");
            object.put("errorType", 1);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         BridgeResponses.sendResult(callback, object);
      }

   }

   private ErrorResponseAction(BridgeCallback callback) {
      this.callback = callback;
   }

   public static Action1 create(BridgeCallback callback) {
      return new ErrorResponseAction(callback);
   }
}
