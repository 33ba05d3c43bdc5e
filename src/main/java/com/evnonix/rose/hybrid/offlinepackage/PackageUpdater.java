/*
 * Fetches the server's list of offline packages for this platform and app version, reports it to a
 * listener, and downloads each package the listener asks for. Each download streams a zip from the
 * package URL into getDir("hybrid")/<packageId>_<version> on an IO thread. The package.json inside
 * is parsed into a PackageConfig and handed back on the main thread. setListener must be called
 * before update, because both result handlers call the listener directly. Every subscription is
 * kept in one list.
 */
package com.evnonix.rose.hybrid.offlinepackage;

import android.content.Context;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.hybrid.api.HybridApi;
import com.evnonix.rose.hybrid.api.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

public final class PackageUpdater {
    private Context context;
    private PackageUpdaterListener listener;
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    PackageUpdater(Context context) {
        this.context = context;
    }

    public final void setListener(PackageUpdaterListener listener) {
        this.listener = listener;
    }

    /** 查询服务端的离线包列表，下载需要的包 */
    final void update() {
        subscriptions.add(AppComponents.getInstance().getApiClient().create(HybridApi.class)
                .queryPackageList("android", DeviceInfo.versionName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The listener sees the full list before any download decision is made, so
                    // PackageRegistry can prune removed packages first.
                    listener.onPackageListUpdated(response.packageList);
                    for (PackageInfo info : response.packageList) {
                        if (listener.shouldDownloadPackage(info)) {
                            download(info);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    /** 解压到 getDir("hybrid")/<packageId>_<version>，包里的 package.json 是它的配置 */
    private void download(PackageInfo info) {
        File dir = new File(context.getDir("hybrid", Context.MODE_PRIVATE), info.packageId + "_" + info.version);
        // unzip runs on the IO scheduler. An IO or JSON failure is only printed, and
        // onPackageDownloadCompleted is then not called.
        subscriptions.add(Async.fromCallable(() -> unzip(info, dir), Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> listener.onPackageDownloadCompleted(config), Throwable::printStackTrace));
    }

    private static PackageConfig unzip(PackageInfo info, File dir) throws IOException, JSONException {
        try (ZipInputStream zip = new ZipInputStream(new URL(info.url).openStream())) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Reads the current entry until getNextEntry's boundary, where read returns
                    // -1.
                    for (int n; (n = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole file
        // as one token.
        try (Scanner scanner = new Scanner(new File(dir, "package.json"), "UTF-8")) {
            PackageConfig config = PackageConfig.configFromJson(new JSONObject(scanner.useDelimiter("\\A").next()));
            if (config == null) {
                throw new JSONException("package.json without package or version");
            }
            return config;
        }
    }

    public interface PackageUpdaterListener {
        void onPackageListUpdated(List<PackageInfo> packageList);

        boolean shouldDownloadPackage(PackageInfo packageInfo);

        void onPackageDownloadCompleted(PackageConfig packageConfig);
    }
}
