/*
 * Decodes the image at a URI into a single scaled Bitmap when subscribed. The load blocks, so
 * ImagePlugin subscribes to it on the IO scheduler.
 */
package com.evnonix.rose.hybrid.plugin;

import android.net.Uri;

import java.io.IOException;

import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.Subscriber;

final class ImageLoadOnSubscribe implements Observable.OnSubscribe {
   private final ImagePlugin plugin;
   private final Uri uri;
   private final int maxWidth;
   private final int maxHeight;

   private ImageLoadOnSubscribe(ImagePlugin plugin, Uri uri, int maxWidth, int maxHeight) {
      this.plugin = plugin;
      this.uri = uri;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
   }

   public static Observable.OnSubscribe create(ImagePlugin plugin, Uri uri, int maxWidth, int maxHeight) {
      return new ImageLoadOnSubscribe(plugin, uri, maxWidth, maxHeight);
   }

   @Override
   public void call(Object o) {
      Subscriber subscriber = (Subscriber)o;

      try {
         // The plugin's context is read at subscribe time through package access. resize with
         // centerInside keeps the aspect ratio inside the bounds, e.g. a 4000x3000 photo with
         // 1024x1024 bounds comes out 1024x768.
         subscriber.onNext(Picasso.with(this.plugin.context).load(this.uri).resize(this.maxWidth, this.maxHeight).centerInside().get());
         subscriber.onCompleted();
      } catch (IOException e) {
         e.printStackTrace();
         subscriber.onError(e);
      }

   }
}
