/*
 * Wraps a download of the share icon as an Observable source: subscribing starts an asynchronous
 * load with disk caching turned on. On failure, completion or cancellation, the subscriber gets
 * one null item followed by completion. The loaded bitmap is not passed on, so downstream only
 * learns that the load has ended, whatever its outcome.
 */
package com.evnonix.rose.hybrid.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import rx.Observable;
import rx.Subscriber;

final class ShareIconLoadOnSubscribe implements Observable.OnSubscribe<Bitmap>{
    private final String imageUrl;
    private final SharePlugin sharePlugin;

    private ShareIconLoadOnSubscribe(SharePlugin sharePlugin, String imageUrl) {
        this.sharePlugin = sharePlugin;
        this.imageUrl = imageUrl;
    }

    @Override
    public void call(final Subscriber<? super Bitmap> subscriber) {
        // cacheOnDisc keeps the downloaded image in the loader's disk cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .build();
        // The anonymous listener holds the subscriber until the loader calls one of its three
        // callbacks.
        ImageLoader.getInstance().loadImage(imageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable.OnSubscribe<Bitmap> create(SharePlugin sharePlugin, String imageUrl) {
        return new ShareIconLoadOnSubscribe(sharePlugin, imageUrl);
    }
}
