/*
 * A shared callback that does nothing when a media scan completes, for calls that require a
 * listener whose result is not used.
 */
package com.evnonix.rose.hybrid.plugin;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class EmptyScanListener implements MediaScannerConnection.OnScanCompletedListener {
   private static final EmptyScanListener INSTANCE = new EmptyScanListener();

   @Override
   public void onScanCompleted(String path, Uri uri) {
   }

   private EmptyScanListener() {
   }

   public static MediaScannerConnection.OnScanCompletedListener getInstance() {
      return INSTANCE;
   }
}
