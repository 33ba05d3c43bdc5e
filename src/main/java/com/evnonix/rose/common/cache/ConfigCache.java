package com.evnonix.rose.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.utils.JsonUtils;

import java.util.Map;

/**
 * Keeps one object per class as JSON in SharedPreferences, under the class name or the key of its
 * CacheKey annotation.
 */
public final class ConfigCache {
    /**
     * Keys are class names unless CacheKey overrides them. Renaming or moving an unannotated class
     * leaves its stored JSON unreachable.
     */
    private static final String PREFS_NAME = "config_cache";
    /**
     * Entry key to class name, so logout can find the UserCache classes.
     */
    private static final String CLASSES_PREFS_NAME = "config_cache_classes";

    public interface ConfigAction {
        void doConfig(Object config);
    }

    private static SharedPreferences getPrefs(String name) {
        return TTYCApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String keyOf(Class cls) {
        // Two classes with the same CacheKey share one entry and overwrite each other.
        CacheKey cacheKey = (CacheKey) cls.getAnnotation(CacheKey.class);
        return cacheKey != null ? cacheKey.key() : cls.getName();
    }

    /**
     * The stored object, else a new instance made with the no-argument constructor.
     */
    public static <T> T defaultConfig(Class<T> cls) {
        return defaultConfig(cls, true);
    }

    /**
     * With createIfMissing false, null when nothing is stored.
     */
    public static <T> T defaultConfig(Class<T> cls, boolean createIfMissing) {
        T config = null;
        String json = getPrefs(PREFS_NAME).getString(keyOf(cls), null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // JSON that fails to parse is treated as missing, not as an error.
                config = JsonUtils.gson.fromJson(json, cls);
            } catch (Exception e) {
                config = null;
            }
        }
        if (config == null && createIfMissing) {
            try {
                // Fails here when the class has no public no-argument constructor.
                config = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(cls.getName() + " needs a public no-argument constructor", e);
            }
        }
        return config;
    }

    public static void save(Object config) {
        String key = keyOf(config.getClass());
        // commit writes synchronously and blocks the calling thread until the write is done.
        getPrefs(PREFS_NAME).edit().putString(key, JsonUtils.gson.toJson(config)).commit();
        // Recording the class name is what lets clearUserCaches find this entry later.
        getPrefs(CLASSES_PREFS_NAME).edit().putString(key, config.getClass().getName()).commit();
    }

    public static void deleteConfig(Class cls) {
        String key = keyOf(cls);
        getPrefs(PREFS_NAME).edit().remove(key).commit();
        getPrefs(CLASSES_PREFS_NAME).edit().remove(key).commit();
    }

    /**
     * Loads the stored (or a new) object, lets action change it and saves it.
     */
    public static void config(Class cls, ConfigAction action) {
        // Uses the creating overload, so a missing entry starts from a new instance and is then
        // saved.
        Object config = defaultConfig(cls);
        action.doConfig(config);
        save(config);
    }

    /**
     * Deletes every stored object whose class is marked UserCache(clearWhenLogout = true).
     */
    public static void clearUserCaches() {
        for (Map.Entry<String, ?> entry : getPrefs(CLASSES_PREFS_NAME).getAll().entrySet()) {
            try {
                // Entries whose class no longer exists are skipped and stay stored.
                Class cls = Class.forName((String) entry.getValue());
                UserCache userCache = (UserCache) cls.getAnnotation(UserCache.class);
                if (userCache != null && userCache.clearWhenLogout()) {
                    deleteConfig(cls);
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
    }
}
