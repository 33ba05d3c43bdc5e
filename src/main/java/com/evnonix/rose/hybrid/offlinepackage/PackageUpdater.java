package com.evnonix.rose.hybrid.offlinepackage;

import android.content.Context;

import com.evnonix.rose.hybrid.api.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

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

    public interface PackageUpdaterListener {
        void onPackageListUpdated(List<PackageInfo> packageList);

        boolean shouldDownloadPackage(PackageInfo packageInfo);

        void onPackageDownloadCompleted(PackageConfig packageConfig);
    }
}
