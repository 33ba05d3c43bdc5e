/*
 * Writes one bitmap to one file when subscribed and reports the outcome through the subscriber.
 * The write runs on whatever thread the subscription happens on.
 */
package com.evnonix.rose.hybrid.plugin;

import android.graphics.Bitmap;

import com.evnonix.rose.utils.ImageUtils;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

final class BitmapSaveOnSubscribe implements Observable.OnSubscribe {
    private final Bitmap bitmap;
    private final String filePath;

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;

        try {
            ImageUtils.saveBitmap(bitmap, filePath);
            // The emitted value is null because the consumer in this package, ResultSender,
            // ignores the item and only needs one emission to fire.
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is routed to onError here; onNext and onCompleted are not reached
            // after a failed write.
            subscriber.onError(e);
        }

    }

    private BitmapSaveOnSubscribe(Bitmap bitmap, String filePath) {
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    public static Observable.OnSubscribe create(Bitmap bitmap, String filePath) {
        return new BitmapSaveOnSubscribe(bitmap, filePath);
    }
}
