/*
 * A shared error handler that only prints the Throwable's stack trace, so a failed stream ends
 * without any reply.
 */
package com.evnonix.rose.hybrid.plugin;

import rx.functions.Action1;

final class ErrorLogger implements Action1 {
   private static final ErrorLogger INSTANCE = new ErrorLogger();

   @Override
   public void call(Object error) {
      ((Throwable)error).printStackTrace();
   }

   private ErrorLogger() {
   }

   public static Action1 getInstance() {
      return INSTANCE;
   }
}
