/*
 * Parses and holds the metadata of one offline package: its id, version, required SDK version, an
 * ordered list of route-to-page pairs and a map from page name to display settings. configFromJson
 * builds an instance from a JSON object. It reads "routes" as an object whose keys are routes and
 * whose values are page names, and "page-config" as an object keyed by page name. It returns null
 * when the package id or version is empty. The two lookup methods then resolve a route to a page
 * name and a page name to its settings.
 */
package com.evnonix.rose.hybrid.offlinepackage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PackageConfig implements Serializable {
    /**
     * 包id
     */
    public String packageId;
    /**
     * 版本号
     */
    public String version;
    /**
     * 本内安装包依赖的SDK版本号
     */
    public String sdkVersion;
    /**
     * 路由信息
     */
    public List<RoutePagePair> routePagePairs;
    /**
     * 页面配置信息
     */
    public HashMap<String, PageConfig> pageConfigMap;

    /**
     * Scans the list in insertion order and returns the page name of the first pair whose route
     * matches ignoring case, or null if none does. It needs routePagePairs to be set, as
     * configFromJson does.
     */
    public String getPageNameFromRoute(String route) {
        String pageName = null;
        for (RoutePagePair pair : routePagePairs) {
            if (pair.route.equalsIgnoreCase(route)) {
                pageName = pair.pageName;
                break;
            }
        }
        return pageName;
    }

    public PageConfig getPageConfig(String pageName) {
        return pageConfigMap.get(pageName);
    }

    public static PackageConfig configFromJson(JSONObject json) {
        PackageConfig config = new PackageConfig();
        // optString gives an empty string for a missing key, so a JSON object without "package" or
        // "version" reaches the null return at the end.
        config.packageId = json.optString("package");
        config.version = json.optString("version");
        config.sdkVersion = json.optString("sdk-version");
        config.routePagePairs = new ArrayList<>();
        config.pageConfigMap = new HashMap<>();
        JSONObject routesObject = json.optJSONObject("routes");
        if (routesObject != null) {
            Iterator<String> iterator = routesObject.keys();
            while (iterator.hasNext()) {
                RoutePagePair pair = new RoutePagePair();
                pair.route = iterator.next();
                pair.pageName = routesObject.optString(pair.route);
                config.routePagePairs.add(pair);
            }
        }
        JSONObject pageConfigObject = json.optJSONObject("page-config");
        if (pageConfigObject != null) {
            Iterator<String> iterator = pageConfigObject.keys();
            while (iterator.hasNext()) {
                String pageName = iterator.next();
                JSONObject pageConfigJson = pageConfigObject.optJSONObject(pageName);
                PageConfig pageConfig = new PageConfig();
                pageConfig.fullScreen = pageConfigJson.optBoolean("fullScreen", false);
                pageConfig.navigationBarHidden = pageConfigJson.optBoolean("navigationBarHidden", false);
                pageConfig.title = pageConfigJson.optString("title");
                config.pageConfigMap.put(pageName, pageConfig);
            }
        }

        if (TextUtils.isEmpty(config.packageId) || TextUtils.isEmpty(config.version)) {
            return null;
        } else {
            return config;
        }
    }

    public static class RoutePagePair {
        public String route;
        public String pageName;
    }

    public static class PageConfig implements Serializable {
        public boolean fullScreen = false;
        public boolean navigationBarHidden = false;
        public String title;
    }
}
