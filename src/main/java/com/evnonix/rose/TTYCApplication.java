package com.evnonix.rose;

import android.app.Application;
import android.content.Context;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.ClientInfo;
import com.evnonix.rose.app.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TTYCApplication extends Application {
    public static Context context;
    private static TTYCApplication instance;

    public static TTYCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: static initialisers of other classes read them.
        instance = this;
        context = getApplicationContext();

        // Universal Image Loader throws if used before init. Doing it here covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        DeviceInfo.init(this);
        // Copied after DeviceInfo.init, which sets imei.
        ClientInfo.imei = DeviceInfo.imei;

        // Runs last, after context, instance and device info are set.
        AppComponents.init(this);
    }
}
