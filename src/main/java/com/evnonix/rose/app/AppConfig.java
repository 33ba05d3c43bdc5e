package com.evnonix.rose.app;

import android.text.TextUtils;

import com.evnonix.rose.common.cache.ConfigCache;

import java.io.Serializable;

/**
 * Server hosts: the saved HostManualConfigCache, else the built-in defaults.
 */
public final class AppConfig {
    /**
     * These loopback defaults apply whenever the saved host is null or empty.
     */
    static final String DEFAULT_API_HOST_URL = "http://127.0.0.1:8080/app/v1";
    static final String DEFAULT_EVENT_HOST_URL = "http://127.0.0.1:8080";
    static final String XIAOMI_APP_ID = "rose-xiaomi-app-id";
    static final String XIAOMI_APP_KEY = "rose-xiaomi-app-key";

    /**
     * An empty string counts as unset, the same as null.
     */
    private static String orDefault(String url, String defaultUrl) {
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    /**
     * Read afresh on every getter call, so a saved change takes effect at the next call. When
     * nothing is stored ConfigCache returns a new empty instance, so this is never null.
     */
    private HostManualConfigCache hostConfig() {
        return ConfigCache.defaultConfig(HostManualConfigCache.class);
    }

    /** Base URL of the main API client. */
    public String getMagicApiHostUrl() {
        return orDefault(hostConfig().magicApiHostUrl, DEFAULT_API_HOST_URL);
    }

    /** Base URL of the API that hybrid pages call. */
    public String getCommonApiHostUrl() {
        // Falls back to the same default as the main API.
        return orDefault(hostConfig().commonApiHostUrl, DEFAULT_API_HOST_URL);
    }

    /** Host of the event log. */
    public String getEventApiHostUrl() {
        return orDefault(hostConfig().eventApiHostUrl, DEFAULT_EVENT_HOST_URL);
    }

    /** Xiaomi push app id (XiaomiChannel registers with it). */
    public String getXiaomiAppId() {
        return XIAOMI_APP_ID;
    }

    /** Xiaomi push app key (XiaomiChannel registers with it). */
    public String getXiaomiAppKey() {
        return XIAOMI_APP_KEY;
    }

    /**
     * Needs the public no-argument constructor, because ConfigCache creates it with newInstance
     * when nothing is stored.
     */
    public static class HostManualConfigCache implements Serializable {
        public String magicApiHostUrl;
        public String commonApiHostUrl;
        public String collectApiHostUrl;
        public String eventApiHostUrl;

        public HostManualConfigCache() {
        }
    }
}
