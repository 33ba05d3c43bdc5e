/*
 * Serves the bridge's "Image" actions: picking or shooting a photo, adding a file to the gallery,
 * uploading a file, and fetching a remote image into the disk cache. A pick takes two steps:
 * execute stores the target name and size limits in fields and shared preferences, then starts a
 * picker or camera activity; onActivityResult later reads those fields to decode, scale and save
 * the image in a private directory. The constructor reloads the preferences, so a new instance
 * uses the last pick's settings. Picks answer through a fireRequestDataResult message, the other
 * actions through their callback.
 */
package com.evnonix.rose.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.hybrid.activity.ActivityCallbacks;
import com.evnonix.rose.hybrid.activity.ActivityCallbacksDefaults;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.utils.ImageFiles;
import com.evnonix.rose.utils.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ImagePlugin implements BridgePlugin, ActivityCallbacks {

    /**
     * Package-private so ImageLoadOnSubscribe can read it; execute casts it to JsBridgeActivity to
     * start activities, so it has to be that activity.
     */
    Context context = null;

    /**
     * Base name, without extension, of the JPEG written after a pick; null until a pick has been
     * stored.
     */
    private String fileName;

    private boolean clip;

    /**
     * Bounds handed to the decoder for the picked image, 1024 by 1024 unless a request set others.
     */
    private int maxWidth;

    private int maxHeight;

    public ImagePlugin(Context mContext) {
        context = mContext;
        // Same preference file and keys as written in the pick branch of execute; the two places
        // must stay in step.
        SharedPreferences preferences = context.getSharedPreferences("hybrid_image_cache", Context.MODE_PRIVATE);
        fileName = preferences.getString("filename", null);
        clip = preferences.getBoolean("clip", false);
        maxWidth = preferences.getInt("max-width", 1024);
        maxHeight = preferences.getInt("max-height", 1024);
    }

    @Override
    public String getName() {
        return "Image";
    }

    @Override
    public boolean execute(String action, JSONObject jsonObject, BridgeCallback callback) {

        if ("pick".equals(action)) {

            String filename;
            int source;
            boolean clip;
            int maxWidth;
            int maxHeight;

            // The request must carry an "option" object; the defaults below only cover keys
            // missing inside it.
            JSONObject option = jsonObject.optJSONObject("option");
            // Defaults: name "temp", source 2 (document picker), no clip, bounds 1024 by 1024.
            filename = option.optString("filename", "temp");
            source = option.optInt("source", 2);
            clip = option.optBoolean("clip", false);
            maxWidth = option.optInt("max-width", 1024);
            maxHeight = option.optInt("max-height", 1024);
            // Stored before launching because onActivityResult runs later and reads only these
            // fields.
            this.fileName = filename;
            this.clip = clip;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            SharedPreferences preferences = context.getSharedPreferences("hybrid_image_cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("filename", fileName);
            editor.putBoolean("clip", clip);
            editor.putInt("max-width", this.maxWidth);
            editor.putInt("max-height", this.maxHeight);
            PrefsUtils.apply(editor);

            // Source 2 opens a document picker for any image type and 1 opens the camera; any
            // other value starts nothing, yet execute still returns true.
            if (source == 2) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                pickIntent.setType("image/*");
                JsBridgeActivity bridgeActivity = (JsBridgeActivity) context;
                bridgeActivity.startActivityForResult(pickIntent, CODE_PICK);
            } else if (source == 1) {

                // The camera is told to write to a fixed file in the public Pictures directory;
                // onActivityResult rebuilds the same URI to read it back.
                createCameraUri();
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri());
                JsBridgeActivity bridgeActivity = (JsBridgeActivity) context;
                bridgeActivity.startActivityForResult(cameraIntent, CODE_CAMERA);
            }
        } else if ("saveToPhotoAlbum".equals(action)) {   //将图片保存到相册

            String target = jsonObject.optString("filePath");
            int index = target.indexOf("**injection**");
            String filePath = index >= 0 ? target.substring(index + 13) : target;
            if (TextUtils.isEmpty(filePath)) BridgeResponses.sendError(callback, 1, "");
            else {
                try {
                    File image = new File(Uri.parse(filePath).getPath());
                    String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(), "", "");
                    // Success is reported at once, without waiting for the scan to finish.
                    MediaScannerConnection.scanFile(context, new String[]{url}, null, EmptyScanListener.getInstance());
                    BridgeResponses.sendResult(callback, new JSONObject());
                } catch (Throwable t) {
                    t.printStackTrace();
                    BridgeResponses.sendError(callback, 1, "");
                }
            }
        } else if ("uploadImage".equals(action)) {   // 上传图片

            String target = jsonObject.optString("filePath");
            int index = target.indexOf("**injection**");
            String filePath = index >= 0 ? target.substring(index + 13) : target;
            if (TextUtils.isEmpty(filePath)) {
                BridgeResponses.sendError(callback, 1, "");
            } else {
                // SuccessResultAction casts the emitted item to String; the result or the error is
                // delivered on the main thread.
                ImageFiles.fromUri(context, Uri.parse(filePath))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                SuccessResultAction.create(callback),
                                FailureResultAction.create(callback));
            }
        } else if ("downloadImage".equals(action)) {     //获取缓存

            // The "url" value is both the download source and the key later used in the disk
            // cache.
            String filePath = jsonObject.optString("url");
            if (TextUtils.isEmpty(filePath)) BridgeResponses.sendError(callback, 1, "");
            else {
                // cacheOnDisc has the loader keep the downloaded image in its disk cache, which
                // the completion handler then looks up.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisc()
                        .build();
                ImageLoader.getInstance().loadImage(filePath, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        BridgeResponses.sendError(callback, 2, "");
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, View view, Bitmap resource) {
                        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
                        // If the cache returns no file yet, a one-item stream delayed by 500 ms
                        // runs CachedImageAction on the main thread, which looks once more and
                        // sends error 3 if the file is still missing.
                        if (file == null) {
                            rx.Observable.create(new Observable.OnSubscribe() {
                                @Override
                                public void call(Object o) {
                                    Subscriber subscriber = (Subscriber) o;
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }).delay(500L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(CachedImageAction.create(imageUri, callback));
                        } else {
                            BridgeResponses.sendResult(callback, Uri.fromFile(file).toString());
                        }
                    }
                });
            }
        } else return false;
        return true;
    }

    @Override
    public void release() {

    }

    /**
     * Both request codes are 10000 or more, which keeps them out of the range below 10000 that
     * NavigatorPlugin handles.
     */
    private static final int CODE_PICK = 10002;

    private static final int CODE_CAMERA = 10001;

    @Override
    public boolean onActivityResult(final BridgeWebView view, int requestCode, int resultCode, Intent data) {
        // Other request codes and results other than RESULT_OK fall through to return false.
        if ((requestCode != CODE_PICK && requestCode != CODE_CAMERA) || resultCode != Activity.RESULT_OK) {
        } else {

            // A pick gets its content URI from the result intent; the camera case rebuilds the
            // fixed file URI given to the camera.
            Uri uri = requestCode == CODE_PICK ? data.getData() : createCameraUri();
            File hybridDir = context.getDir("hybrid", Context.MODE_PRIVATE);
            // The output goes to an "image" folder inside the private directory getDir returns for
            // "hybrid", e.g. name "avatar" gives .../image/avatar.jpg.
            File fileDir = new File(hybridDir.getAbsolutePath() + File.separator + "image");
            fileDir.mkdirs();
            File file = new File(fileDir.getAbsolutePath() + File.separator + fileName + ".jpg");
            // fileName comes from the page, so a name like "../x" would resolve outside the image
            // folder; such a result is consumed with true and nothing is sent.
            if (!isInsideDir(fileDir, file)) {
                return true;
            }
            final String path = file.getAbsolutePath();

            // Decoding and saving both run on the IO scheduler and the message is sent on the main
            // thread; a decode or write error is only logged, so the page receives nothing.
            rx.Observable.create(ImageLoadOnSubscribe.create(this, uri, maxWidth, maxHeight))
                    .flatMap(BitmapSaveMapper.create(this,path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultSender.create(path,requestCode,view), ErrorLogger.getInstance());

            return true;
        }
        return false;
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as "image2" does not
     * count as inside "image"; an I/O error while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gives the same file URI on every call, or null when the public Pictures directory neither
     * exists nor can be created.
     */
    private static Uri createCameraUri() {
        File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (imageDir.exists() || imageDir.mkdirs()) {
            return Uri.fromFile(new File(imageDir.getPath() + File.separator + "ttyc_temp_camera.jpg"));
        }
        return null;
    }

    /**
     * Each lifecycle hook below defers to the shared defaults with this plugin and the view.
     */
    @Override
    public void onPause(BridgeWebView view) {
        ActivityCallbacksDefaults.onPause(this, view);
    }

    @Override
    public void onSaveInstanceState(BridgeWebView view, Bundle bundle) {
        ActivityCallbacksDefaults.onSaveInstanceState(this, view, bundle);
    }

    @Override
    public void onResume(BridgeWebView view) {
        ActivityCallbacksDefaults.onResume(this, view);
    }

    @Override
    public void onRestoreInstanceState(BridgeWebView view, Bundle bundle) {
        ActivityCallbacksDefaults.onRestoreInstanceState(this, view, bundle);
    }

    @Override
    public boolean onBackKeyDown(BridgeWebView view) {
        return ActivityCallbacksDefaults.onBackKeyDown(this, view);
    }

}
