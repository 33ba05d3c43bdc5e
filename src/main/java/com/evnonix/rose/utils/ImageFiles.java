package com.evnonix.rose.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.app.AppComponents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedFile;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Writes an image to a file in the cache directory, uploads it and emits the URL the server
 * stored it under.
 */
public final class ImageFiles {

    public static Observable<String> fromBitmap(final Bitmap bitmap) {
        return Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Bitmap, File>() {
                    @Override
                    public File call(Bitmap b) {
                        try {
                            // The checked IOException is wrapped so that it reaches the
                            // subscriber's onError through the Rx chain.
                            return ImageUtils.saveBitmap(b, newImageFile(TTYCApplication.context).getAbsolutePath());
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .flatMap(UPLOAD);
    }

    /**
     * A content:// or file:// Uri, or a plain file path.
     */
    public static Observable<String> fromUri(final Context context, final Uri uri) {
        return Observable.just(uri)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Uri, File>() {
                    @Override
                    public File call(Uri u) {
                        // A Uri with no scheme or with the file scheme is used in place. Any other
                        // scheme is copied into the cache through the content resolver.
                        if (u.getScheme() == null || "file".equals(u.getScheme())) {
                            return new File(u.getPath());
                        }
                        try {
                            File file = newImageFile(context);
                            InputStream in = context.getContentResolver().openInputStream(u);
                            FileOutputStream out = new FileOutputStream(file);
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            in.close();
                            out.close();
                            return file;
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .flatMap(UPLOAD);
    }

    private static File newImageFile(Context context) {
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        // Names come from IdGenerator, so two uploads in the same millisecond still get distinct
        // files.
        return new File(dir, IdGenerator.next() + ".jpg");
    }

    /**
     * Both entry points share this step: it uploads the file as image/jpeg and emits only the URL
     * from the result.
     */
    private static final Func1<File, Observable<String>> UPLOAD = new Func1<File, Observable<String>>() {
        @Override
        public Observable<String> call(File file) {
            return AppComponents.getInstance().getApiClient().create(SysApi.class)
                    .uploadImage(new TypedFile("image/jpeg", file))
                    .map(new Func1<SysApi.UploadResult, String>() {
                        @Override
                        public String call(SysApi.UploadResult result) {
                            return result.url;
                        }
                    });
        }
    };
}
