/*
 * Answers a bridge callback with the local disk-cache location of an image URL, looked up at the
 * moment the action runs; ImagePlugin schedules it as the delayed second lookup after a download.
 */
package com.evnonix.rose.hybrid.plugin;

import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.util.BridgeResponses;

import java.io.File;

import rx.functions.Action1;

final class CachedImageAction implements Action1 {
   private final String filePath;
   private final BridgeCallback callback;

   @Override
   public void call(Object ignored) {
      // The image URL is the cache key; a null result means the cache still holds no file for it.
      File file = ImageLoader.getInstance().getDiskCache().get(filePath);
      if(file != null) {
         BridgeResponses.sendResult(callback, Uri.fromFile(file).toString());
      } else {
         BridgeResponses.sendError(callback, 3, "");
      }

   }

   private CachedImageAction(String filePath, BridgeCallback callback) {
      this.filePath = filePath;
      this.callback = callback;
   }

   public static Action1 create(String filePath, BridgeCallback callback) {
      return new CachedImageAction(filePath, callback);
   }
}
