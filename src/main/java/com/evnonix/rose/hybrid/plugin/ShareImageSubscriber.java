package com.evnonix.rose.hybrid.plugin;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import rx.Observable;
import rx.Subscriber;

final class ShareImageSubscriber implements Observable.OnSubscribe<Bitmap>{
    private final String imageUrl;
    private final SharePlugin sharePlugin;

    private ShareImageSubscriber(SharePlugin sharePlugin, String imageUrl) {
        this.sharePlugin = sharePlugin;
        this.imageUrl = imageUrl;
    }

    @Override
    public void call(final Subscriber<? super Bitmap> subscriber) {
        c_2 options = new c_2.a_2()
                .a()
                .b();
        d_2.a().a(imageUrl, options, new com.nostra13.universalimageloader.core.d.c() {
            @Override
            public void a() {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void a(String imageUri, Bitmap bitmap) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }

            @Override
            public void b() {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable.OnSubscribe<Bitmap> create(SharePlugin sharePlugin, String imageUrl) {
        return new ShareImageSubscriber(sharePlugin, imageUrl);
    }
}
