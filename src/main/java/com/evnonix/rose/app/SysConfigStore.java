package com.evnonix.rose.app;

import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.common.cache.ConfigCache;

import java.util.Map;

import rx.functions.Action1;

/**
 * Settings the server hands out (hotline, pay channels, push channels, analytics); the last answer
 * is kept in ConfigCache so it is there at the next start.
 */
public final class SysConfigStore {
    private static SysConfigStore instance;

    private SysApi.ConfigResult config;

    private SysConfigStore() {
        // Starts from the cached answer, or from an all-default object, so config is never null.
        config = ConfigCache.defaultConfig(SysApi.ConfigResult.class);
    }

    public static synchronized SysConfigStore getInstance() {
        if (instance == null) {
            instance = new SysConfigStore();
        }
        return instance;
    }

    /**
     * Fetches the settings in the background; on failure the cached ones stay.
     */
    public void fetchConfig() {
        AppComponents.getInstance().getApiClient().create(SysApi.class)
                .getConfig()
                .subscribe(new Action1<SysApi.ConfigResult>() {
                    @Override
                    public void call(SysApi.ConfigResult result) {
                        // A null answer is ignored, so the cached settings stay.
                        if (result != null) {
                            config = result;
                            ConfigCache.save(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed, and the app keeps running on the cached or default
                    // settings.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Never null.
     */
    public String getHotlines() {
        return config.hotlines == null ? "" : config.hotlines;
    }

    /**
     * Never null; every channel is on until the server says otherwise.
     */
    public SysApi.PayChannel getPayChannel() {
        return config.pay_channel == null ? new SysApi.PayChannel() : config.pay_channel;
    }

    /**
     * Null when no answer has carried push_status, so callers must check.
     */
    public Map<String, Boolean> getPushStatus() {
        return config.push_status;
    }

    /**
     * Null when the server has not sent it.
     */
    public String getZhugeAppKey() {
        return config.zhuge_app_key;
    }

    /**
     * false until an answer says otherwise.
     */
    public boolean isInternal() {
        return config.internal;
    }
}
