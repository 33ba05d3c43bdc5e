package com.evnonix.rose.app;

import android.content.Context;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.http.ApiClient;
import com.evnonix.rose.push.PushMessageManager;
import com.squareup.otto.Bus;

/**
 * The app-wide parts: event bus, host config, API client and push manager.
 */
public final class AppComponents {
    /**
     * Null until init runs, so getInstance called earlier returns null.
     */
    private static AppComponents instance;

    private final Context context;
    /**
     * A single Bus shared by the whole app.
     */
    private final Bus bus = new Bus();
    private final AppConfig appConfig = new AppConfig();
    private ApiClient apiClient;
    private PushMessageManager pushManager;

    private AppComponents(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new AppComponents(context);
        // Builds the push manager during init rather than on first use, so it exists from app
        // start.
        instance.getPushManager();
    }

    public static AppComponents getInstance() {
        return instance;
    }

    public Bus getBus() {
        return bus;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Synchronized so that only one ApiClient is ever built. Its host is read only on that first
     * call, so a later change to the saved host does not reach this client.
     */
    public synchronized ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new ApiClient(appConfig.getMagicApiHostUrl());
        }
        return apiClient;
    }

    public synchronized PushMessageManager getPushManager() {
        if (pushManager == null) {
            pushManager = new PushMessageManager(context, AccountManager.getInstance());
        }
        return pushManager;
    }
}
