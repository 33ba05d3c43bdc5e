/*
 * Background service that fetches and installs the update package. onCreate registers a receiver
 * for download-complete broadcasts. onStartCommand takes a file name from the release URL and
 * looks for it in an upgrade folder under app-specific external storage, or under internal storage
 * when external is unavailable. If the file exists it installs it at once; otherwise it enqueues a
 * Wi-Fi-only DownloadManager request to that path. When the broadcast for the remembered download
 * id arrives, the receiver clears the in-progress state and launches the package installer, after
 * which the service stops itself and onDestroy unregisters the receiver.
 */
package com.evnonix.rose.app.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnonix.rose.api.SysApi;

import java.io.File;

public class UpgradeService extends Service {
  private static final String TAG = UpgradeService.class.getSimpleName();
  
  private SysApi.UpdateResult updateResult = null;
  private DownloadManager downloadManager;
  /**
   * -1 means no download is pending; the receiver ignores completions whose id does not match.
   */
  private long downloadId = -1;
  /**
   * Prevents a second enqueue when the service is started again before the first download
   * completes; such repeat starts still replace updateResult.
   */
  private boolean downloading = false;

  /* (non-Javadoc)
   * @see android.app.Service#onCreate()
   */
  @Override
  public void onCreate() {
    super.onCreate();
    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    // Registered for the service's whole lifetime, so the completion broadcast is caught even when
    // it arrives long after onStartCommand returned.
    registerReceiver(downloadReceiver, filter);
  }

  /* (non-Javadoc)
   * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    updateResult = (SysApi.UpdateResult) intent.getSerializableExtra("UpdateResult");
    if (!downloading) {
      String url = updateResult.release.url;
      // The last path segment of the URL becomes the local file name, e.g. a URL ending in
      // /files/app-2.1.apk gives app-2.1.apk; a file with that name is treated as already
      // downloaded.
      String filename = new File(url).getName();
      String base;
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        File externalDir = getExternalFilesDir(null);
        // getExternalFilesDir can return null even when storage reports mounted, so internal
        // storage is the fallback here too.
        base = externalDir != null ? externalDir.getAbsolutePath() : getFilesDir().getAbsolutePath();
      } else {
        base = getFilesDir().getAbsolutePath();
      }
      File dir = new File(base, "upgrade");
      if (!dir.exists()) dir.mkdirs();
      base = dir.getAbsolutePath();
      File file = new File(base, filename);
      // A file already present from an earlier run is installed right away, and no download is
      // started or flagged.
      if (file.exists()) {
        installApk(Uri.fromFile(file));
      } else {
        Log.i(TAG, "开始下载升级包" + url);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Downloads only over Wi-Fi; on mobile data the request waits in DownloadManager's queue.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request
            .VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(false);
        // Written to the exact path checked above, so a later start finds the file and skips the
        // download.
        request.setDestinationUri(Uri.fromFile(file));
        // The flag and the id are set together; the receiver matches on the id and clears both on
        // completion.
        downloading = true;
        downloadId = downloadManager.enqueue(request);
      }
     
    }
    // Not restarted after its process is killed: a restart would come with a null intent.
    return START_NOT_STICKY;
  }

  /* (non-Javadoc)
   * @see android.app.Service#onDestroy()
   */
  @Override
  public void onDestroy() {
    unregisterReceiver(downloadReceiver);
    super.onDestroy();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // No binding; the service is driven only through startService intents.
    return null;
  }

  private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
    @Override public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Only the download this service enqueued counts; a completion for any other id leaves the
        // state untouched.
        if (id == downloadId) {
          downloading = false;
          downloadId = -1;
          // DownloadManager returns null for a failed download, in which case nothing is installed
          // and the service keeps running with no pending download.
          Uri uri = downloadManager.getUriForDownloadedFile(id);
          if (uri != null) {
            Log.i(TAG, String.format("升级包%s下载完成", uri.getPath()));
            installApk(uri);
          }
        }
      }
    }
  };

    /**
     * 安装应用程序
     *
     * @param uri 应用程序文件路径
     */
    private void installApk(Uri uri) {
        // Builds a view intent typed as an Android package archive, so the system package
        // installer opens the file.
        Log.i(TAG, String.format("执行安装升级包%s", uri.getPath()));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setData(uri);
        intent.setDataAndType(uri, "application/vnd.android" +
                        ".package-archive"
        );
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Stopping here leads to onDestroy, which unregisters the download receiver.
        stopSelf();
    }
}
