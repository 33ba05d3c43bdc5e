/*
 * Turns each decoded bitmap into an inner Observable that writes it to one fixed path, so a
 * flatMap can chain the save after the load.
 */
package com.evnonix.rose.hybrid.plugin;

import android.graphics.Bitmap;

import rx.Observable;
import rx.functions.Func1;

final class BitmapSaveMapper implements Func1 {
   private final ImagePlugin owner;
   private final String filePath;

   @Override
   public Object call(Object bitmap) {
      // The inner stream emits a single null once the write succeeds, or an error if it fails.
      return Observable.create(BitmapSaveOnSubscribe.create((Bitmap)bitmap, filePath));
   }

   private BitmapSaveMapper(ImagePlugin owner, String filePath) {
      this.owner = owner;
      this.filePath = filePath;
   }

   public static Func1 create(ImagePlugin owner, String filePath) {
      return new BitmapSaveMapper(owner, filePath);
   }
}
