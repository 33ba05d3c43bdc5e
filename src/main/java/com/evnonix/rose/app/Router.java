package com.evnonix.rose.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.hybrid.offlinepackage.PackageConfig;
import com.evnonix.rose.hybrid.offlinepackage.PackageRegistry;

import java.util.HashMap;

/**
 * Opens a url inside the app. A route ("friend/detail?friend_id=1") opens the activity annotated
 * with that Route, its query
 * parameters going in as String extras; else a route served by an offline hybrid package opens that
 * package's page; else an http(s) url opens in the web page activity.
 */
public final class Router {
    private static Router instance;

    private HashMap<String, Class<?>> routes;

    private Router() {
    }

    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = new Router();
        }
        return instance;
    }

    /**
     * Does nothing when no handler matches. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
     */
    public void open(Context context, String url) {
        Intent intent = buildIntent(context, url);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The url's requestCode query parameter is the request code; the opened page returns its
     * answer in the "result" extra.
     */
    public void openForResult(Context context, String url) {
        Intent intent = buildIntent(context, url);
        if (intent == null) {
            return;
        }
        int requestCode = 0;
        try {
            // A missing or non-numeric requestCode leaves 0, because parseInt throws on both.
            requestCode = Integer.parseInt(Uri.parse(url).getQueryParameter("requestCode"));
        } catch (Exception ignored) {
        }
        intent.putExtra("requestCode", requestCode);
        // A context that is not an Activity cannot receive a result, so the page is started
        // normally.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public boolean canHandle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String route = routeOf(uri);
        // Covers the same three cases as buildIntent: an annotated activity, an offline package
        // route, or an http(s) url.
        return isWebUrl(uri) || getRoutes().containsKey(route)
                || PackageRegistry.getInstance().getPackageByRoute(route) != null;
    }

    private Intent buildIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String route = routeOf(uri);
        // Order matters here. An annotated activity wins over an offline package with the same
        // route, and web urls are checked last.
        Class<?> activityClass = getRoutes().get(route);
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            for (String name : uri.getQueryParameterNames()) {
                // Every query value goes in as a String, so the target activity has to parse
                // numbers itself.
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            return intent;
        }
        PackageConfig packageConfig = PackageRegistry.getInstance().getPackageByRoute(route);
        if (packageConfig != null) {
            String pageName = packageConfig.getPageNameFromRoute(route);
            String pageUrl = PackageRegistry.getInstance().getPackageUrl(packageConfig) + "/" + pageName;
            // The encoded query is passed on unchanged, so its escapes survive into the page url.
            if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
                pageUrl += "?" + uri.getEncodedQuery();
            }
            return webIntent(context, pageUrl).putExtra("page_config", packageConfig.getPageConfig(pageName));
        }
        if (isWebUrl(uri)) {
            return webIntent(context, url);
        }
        return null;
    }

    private static Intent webIntent(Context context, String url) {
        Intent intent = new Intent(context, JsBridgeActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private static boolean isWebUrl(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * "friend/detail?x=1" gives "friend/detail"; null for a url with a scheme.
     */
    private static String routeOf(Uri uri) {
        // Only scheme-less urls are routes. All leading and trailing slashes are stripped, so
        // "//friend/detail/" becomes "friend/detail".
        String route = uri.getScheme() == null ? uri.getPath() : null;
        if (route != null) {
            while (route.startsWith("/")) {
                route = route.substring(1);
            }
            while (route.endsWith("/")) {
                route = route.substring(0, route.length() - 1);
            }
        }
        return route;
    }

    /**
     * Built once from the Route annotations of the activities the manifest declares.
     */
    private synchronized HashMap<String, Class<?>> getRoutes() {
        // If the package lookup fails, the map stays empty and is never rebuilt.
        if (routes == null) {
            routes = new HashMap<>();
            // Uses the application context, so the map does not depend on whichever caller asks
            // first.
            Context context = TTYCApplication.context;
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo.activities != null) {
                    for (ActivityInfo activityInfo : packageInfo.activities) {
                        try {
                            // Passing initialize false loads the class without running its static
                            // initialisers, which is enough to read the annotation.
                            Class<?> cls = Class.forName(activityInfo.name, false, Router.class.getClassLoader());
                            Route route = cls.getAnnotation(Route.class);
                            if (route != null) {
                                // When two activities declare the same route, the later one in
                                // manifest order wins.
                                routes.put(route.route(), cls);
                            }
                        } catch (ClassNotFoundException ignored) {
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return routes;
    }
}
