package com.evnonix.rose;

/**
 * The application Robolectric uses in tests (found by its name): before the app's own start it points the
 * app's host settings at the backend stand-in, as DevSettingActivity would, since the start already calls it.
 */
public class TestTTYCApplication extends TTYCApplication {
    @Override
    public void onCreate() {
        // context is set before the host settings are saved, since that runs ahead of
        // super.onCreate.
        context = this;
        ServerTest.pointAppAtServer();
        super.onCreate();
    }
}
