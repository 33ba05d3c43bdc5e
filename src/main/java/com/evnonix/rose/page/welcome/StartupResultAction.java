/*
 * Handles a successful startup response: it saves the response to ConfigCache, then compares its
 * imgUrl with the cached one held in result. A new, non-empty url deletes the saved image and
 * downloads the new one through Universal Image Loader into StartupHandler's path. An empty url
 * only deletes the saved image, and an unchanged url leaves the image alone.
 */
package com.evnonix.rose.page.welcome;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evnonix.rose.api.SysApi.StartupResult;
import com.evnonix.rose.common.cache.ConfigCache;

import rx.functions.Action1;

final class StartupResultAction implements Action1 {
    private final StartupHandler handler;
    private final StartupResult result;

    public static Action1 create(StartupHandler handler, StartupResult result) {
        return new StartupResultAction(handler, result);
    }

    private StartupResultAction(StartupHandler handler, StartupResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void call(Object arg) {
        StartupResult startupResult = (StartupResult)arg;
        ConfigCache.save(startupResult);
        // A null cached result or a cached result without a url leaves oldImgUrl empty, so any
        // non-empty new url counts as changed. For example, cached "a.jpg" and new "b.jpg" cause a
        // delete and a download, while new "a.jpg" changes nothing.
        String oldImgUrl = "";

        if (this.result != null && !TextUtils.isEmpty(this.result.imgUrl)) {
            oldImgUrl = this.result.imgUrl;
        }

        if (!oldImgUrl.equals(startupResult.imgUrl) && !TextUtils.isEmpty(startupResult.imgUrl)) {
            // The old file is deleted before the download starts, so a launch that happens before
            // the download finishes finds no image and skips the ad.
            StartupHandler.deleteCachedImage();
            ImageLoader.getInstance().loadImage(startupResult.imgUrl, new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Forgets the new url, so the next start downloads the image again.
                    ConfigCache.deleteConfig(StartupResult.class);
                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // cacheBitmap returns null when saving fails; removing the stored result then
                    // makes a later start see the url as new and retry the download.
                    if (StartupHandler.cacheBitmap(bitmap) == null) {
                        ConfigCache.deleteConfig(StartupResult.class);
                    }
                }

                @Override
                public final void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else if (TextUtils.isEmpty(startupResult.imgUrl)) {
            StartupHandler.deleteCachedImage();
        }
    }
}
