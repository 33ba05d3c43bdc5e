/*
 * Keeps the registry of offline packages the app can serve: those listed in a bundled asset, and
 * those downloaded earlier, whose configs are saved as a Gson-serialized list in shared
 * preferences. Both lists feed a route map that points each route at the declaring package with
 * the highest version. Creating the singleton loads both lists, builds the map and starts a
 * PackageUpdater. Its callbacks prune, add and save downloaded packages, and they rebuild the map
 * after each change. getPackageByRoute and getPackageUrl let callers resolve a route to a package,
 * and a package to a base URL in the assets or in the private "hybrid" directory.
 */
package com.evnonix.rose.hybrid.offlinepackage;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.hybrid.api.PackageInfo;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.MagicIdStore;
import com.evnonix.rose.utils.PrefsUtils;
import com.evnonix.rose.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维护一个内安装包的注册列表
 */
public final class PackageRegistry {
    private static PackageRegistry instance;
    private Context context;
    private PackageUpdater updater;
    private ArrayList<PackageConfig> bundledPackages = new ArrayList<>();
    private ArrayList<PackageConfig> downloadedPackages = new ArrayList<>();
    /**
     * Filled only by rebuildRouteMap; lookups here match the route string exactly, unlike the
     * case-insensitive getPageNameFromRoute.
     */
    private HashMap<String, PackageConfig> routeMap = new HashMap<>();

    private PackageRegistry(Context context) {
        this.context = context;
        bundledPackages.addAll(loadBundledPackages());// 加载打包在程序里的压缩包元数据
        String dataJson = TTYCApplication.context.getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE)
                .getString("package_list", null);
        // With no saved list, the downloaded list starts empty. The TypeToken gives Gson the
        // generic list type, so the elements come back as PackageConfig objects.
        downloadedPackages.addAll(dataJson != null ? JsonUtils.gson.<List<PackageConfig>>fromJson(dataJson, new TypeToken<List<PackageConfig>>() {}.getType()) : new ArrayList<PackageConfig>());
        rebuildRouteMap();// 构建路由表

        updater = new PackageUpdater(this.context);// 生成包更新器
        updater.setListener(new PackageUpdateCallback());
        // update() only starts the request. Results arrive later on the main thread through
        // PackageUpdateCallback, so the route map can change after the constructor has returned.
        updater.update();// 更新离线包
    }

    /**
     * Created on the first call with the application context; that first call also reads
     * preferences and starts the network update.
     */
    public static PackageRegistry getInstance() {
        if (instance == null) {
            instance = new PackageRegistry(TTYCApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    public final PackageConfig getPackageByRoute(String route) {
        return routeMap.get(route);
    }

    public final String getPackageUrl(PackageConfig packageConfig) {
        String url;
        if (bundledPackages.indexOf(packageConfig) >= 0) {
            url = "file:///android_asset/hybrid/" + packageConfig.packageId + "_" + packageConfig.version;
        } else {
            File directory = context.getDir("hybrid", Context.MODE_PRIVATE);
            url = new File(directory.getAbsolutePath() + File.separator + packageConfig.packageId + "_" + packageConfig.version).toURI().toString();
        }
        return url;
    }

    /**
     * Bundled packages are added before downloaded ones. A route moves to a later package only
     * when compareVersion returns a positive value for it against the current holder. On a zero
     * result the earlier package keeps the route, so a bundled package wins over a downloaded copy
     * of the same version.
     */
    private void rebuildRouteMap() {
        routeMap.clear();
        ArrayList<PackageConfig> allPackages = new ArrayList<>();
        allPackages.addAll(bundledPackages);
        allPackages.addAll(downloadedPackages);
        for (PackageConfig packageConfig : allPackages) {
            for (PackageConfig.RoutePagePair pair : packageConfig.routePagePairs) {
                if (routeMap.containsKey(pair.route)) {
                    PackageConfig existingConfig = routeMap.get(pair.route);
                    if (StringUtils.compareVersion(packageConfig.version, existingConfig.version) > 0) {
                        routeMap.put(pair.route, packageConfig);
                    }
                } else {
                    routeMap.put(pair.route, packageConfig);
                }
            }
        }
    }

    /**
     * Reads the asset as a JSON array of package objects and skips entries that configFromJson
     * rejects. A JSONException stops the loop but keeps the configs parsed up to that point.
     */
    private static List<PackageConfig> loadBundledPackages() {
        List<PackageConfig> configs = new ArrayList<>();
        String packageConfigListJson = MagicIdStore.readAssetText("hybrid-inapp-package.json");
        if (!StringUtils.isBlank(packageConfigListJson)) {
            try {
                JSONArray array = new JSONArray(packageConfigListJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject packageJson = (JSONObject) array.get(i);
                    PackageConfig packageConfig = PackageConfig.configFromJson(packageJson);
                    if (packageConfig != null) {
                        configs.add(packageConfig);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configs;
    }

    private final class PackageUpdateCallback implements PackageUpdater.PackageUpdaterListener {
        @Override
        public final void onPackageListUpdated(List<PackageInfo> packageList) {
            // 如果有远端的离线包信息被删除
            HashSet<String> reservedPackages = new HashSet<>();
            // Downloaded packages whose id is missing from the server list are dropped; bundled
            // packages are not affected.
            for (PackageInfo pkg : packageList) {
                reservedPackages.add(pkg.packageId);
            }
            ArrayList<PackageConfig> deleted = new ArrayList<>();
            for (PackageConfig config : downloadedPackages) {
                if (!reservedPackages.contains(config.packageId)) {
                    deleted.add(config);
                }
            }
            if (deleted.size() > 0) {
                downloadedPackages.removeAll(deleted);
                SharedPreferences prefs = TTYCApplication.context.getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("package_list", JsonUtils.gson.toJson(downloadedPackages));// 清理已下载离线包的元数据
                PrefsUtils.apply(editor);

                rebuildRouteMap();// 重建路由表
            }
        }

        @Override
        public final boolean shouldDownloadPackage(PackageInfo packageInfo) {
            // The download is skipped only when a downloaded entry matches both id and version,
            // ignoring case. A bundled package of the same version does not prevent the download.
            boolean shouldDownloadPackage = true;
            for (PackageConfig config : downloadedPackages) {
                if (config.packageId.equalsIgnoreCase(packageInfo.packageId) &&
                        config.version.equalsIgnoreCase(packageInfo.version)) {
                    shouldDownloadPackage = false;
                    break;
                }
            }
            return shouldDownloadPackage;
        }

        @Override
        public final void onPackageDownloadCompleted(PackageConfig packageConfig) {
            //如果已经添加过相同packageId的版本，先删除
            for (PackageConfig existingConfig : downloadedPackages) {
                if (existingConfig.packageId.equalsIgnoreCase(packageConfig.packageId)) {
                    downloadedPackages.remove(existingConfig);
                    break;
                }
            }
            //在末尾添加新的packageConfig
            downloadedPackages.add(packageConfig);
            // The whole list is rewritten, and the route map is rebuilt after saving, so the new
            // version can take over its routes.
            SharedPreferences prefs = TTYCApplication.context.getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("package_list", JsonUtils.gson.toJson(downloadedPackages));// 保存下载好的元数据到磁盘文件
            PrefsUtils.apply(editor);
            rebuildRouteMap();// 重建路由表
        }
    }
}
