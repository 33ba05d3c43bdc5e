package com.evnonix.rose.page.welcome;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.d.a_2;
import com.nostra13.universalimageloader.core.d_2;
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
        String oldImgUrl = "";

        if (this.result != null && !TextUtils.isEmpty(this.result.imgUrl)) {
            oldImgUrl = this.result.imgUrl;
        }

        if (!oldImgUrl.equals(startupResult.imgUrl) && !TextUtils.isEmpty(startupResult.imgUrl)) {
            StartupHandler.deleteCachedImage();
            d_2.a().a(startupResult.imgUrl, new a_2() {
                @Override
                public final void a() {
                }

                @Override
                public final void a(String imageUri, Bitmap bitmap) {
                    StartupHandler.cacheBitmap(bitmap);
                }

                @Override
                public final void b() {
                }
            });
        } else if (TextUtils.isEmpty(startupResult.imgUrl)) {
            StartupHandler.deleteCachedImage();
        }
    }
}
