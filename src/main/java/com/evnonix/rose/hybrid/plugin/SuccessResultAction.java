/*
 * Forwards a stream's String item unchanged to the bridge callback as a success result;
 * ImagePlugin uses it for uploads, and any non-String item fails the cast.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;

import rx.functions.Action1;

final class SuccessResultAction implements Action1 {
   private final BridgeCallback callback;

   @Override
   public void call(Object result) {
      BridgeResponses.sendResult(this.callback, (String)result);
   }

   private SuccessResultAction(BridgeCallback callback) {
      this.callback = callback;
   }

   public static Action1 create(BridgeCallback callback) {
      return new SuccessResultAction(callback);
   }
}
