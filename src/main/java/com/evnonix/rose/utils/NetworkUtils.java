package com.evnonix.rose.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnonix.rose.TTYCApplication;

public final class NetworkUtils {

    public static boolean isNetworkAvailable() {
        // Uses the application context, so it needs no Activity. False when no network is active
        // or connected.
        ConnectivityManager cm = (ConnectivityManager) TTYCApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
