/*
 * Loads the startup ad for a welcome screen. loadStartup reads the cached StartupResult and shows
 * any previously saved ad image from disk with Picasso. It then requests a fresh StartupResult,
 * which StartupResultAction uses to refresh the cache and the image file. After a delay it posts
 * StartupCallbackTask to hand the cached result and the image flag to the caller. The image is
 * kept at one fixed path in a TTYC folder, on external storage when it is mounted and in the app
 * cache directory otherwise.
 */
package com.evnonix.rose.page.welcome;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.api.SysApi.StartupResult;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.utils.ImageUtils;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

public final class StartupHandler {
	/**
	 * Set by the Picasso callback and read by StartupCallbackTask when the delay ends. If the
	 * image has not finished loading by then, the caller sees false.
	 */
	boolean imageLoaded = false;
	private int delayMillis = 2000;

	/**
	 * Must be called before loadStartup, because the delay is read at the moment the callback task
	 * is posted.
	 */
	public final void useShortDelay() {
		delayMillis = 1000;
	}

	public final void loadStartup(final ImageView imageView,
			final StartupHandler.HandleCallback callback) {
		final StartupResult cacheResult = ConfigCache
				.defaultConfig(SysApi.StartupResult.class);

		File file = new File(getImagePath());

		// Reset on each call so a flag left over from an earlier load cannot carry over; when no
		// saved file exists, it stays false.
		imageLoaded = false;
		if (file.exists() == true) {
			Picasso.with(imageView.getContext()).load(file)
					.into(imageView, new Callback() {
						@Override
						public void onSuccess() {
							imageLoaded = true;
						}

						@Override
						public void onError() {
							imageLoaded = false;
						}
					});
		}

		AppComponents.getInstance().getApiClient().create(SysApi.class)
				.startup().observeOn(AndroidSchedulers.mainThread())
				.subscribe(StartupResultAction.create(this, cacheResult),
						ErrorLogAction.getInstance());

		// The callback receives cacheResult, which was read before the network request, not the
		// response to that request.
		new Handler().postDelayed(
				StartupCallbackTask.create(this, callback, cacheResult),
				this.delayMillis);
	}

	static void deleteCachedImage() {
		File file = new File(getImagePath());
		if (file.exists()) {
			file.delete();
		}
	}

	static File cacheBitmap(Bitmap bitmap) {
		File savedFile = null;
		try {
			String savePath = getImagePath();
			savedFile = ImageUtils.saveBitmap(bitmap, savePath);
		} catch (Exception e) {
			e.getMessage();
		}
		return savedFile;
	}

	/**
	 * Creates the TTYC folder when it is missing, so callers such as cacheBitmap can write to the
	 * returned path directly.
	 */
	private static String getImagePath() {
		String updateDir = null;
		String sdStatus = Environment.getExternalStorageState();
		boolean sdCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			updateDir = Environment.getExternalStorageDirectory().getPath();
			updateDir = updateDir + "/TTYC";
		} else {
			updateDir = TTYCApplication.context.getCacheDir().getAbsolutePath();
			updateDir = updateDir + "/TTYC";
		}
		File imageFilePath = new File(updateDir);
		if (!imageFilePath.exists()) {
			imageFilePath.mkdirs();
		}
		updateDir = updateDir + "/StartupImage.jpg";

		return updateDir;
	}

	public interface HandleCallback {
		void onFinishLoaded(StartupResult startupResult,
				boolean isStartupImageLoaded);
	}
}
