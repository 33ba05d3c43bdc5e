/*
 * Delayed Runnable that StartupHandler.loadStartup posts to report back. It reads the handler's
 * imageLoaded flag when it runs, not when it was built, and hands that flag with the stored
 * startup result to HandleCallback.onFinishLoaded.
 */
package com.evnonix.rose.page.welcome;

import com.evnonix.rose.api.SysApi.StartupResult;
import com.evnonix.rose.page.welcome.StartupHandler.HandleCallback;

final class StartupCallbackTask implements Runnable {
    private final StartupHandler handler;
    private final HandleCallback callback;
    private final StartupResult result;

    public static Runnable create(StartupHandler handler, HandleCallback callback, StartupResult result) {
        return new StartupCallbackTask(handler, callback, result);
    }

    private StartupCallbackTask(StartupHandler handler, HandleCallback callback, StartupResult result) {
        this.handler = handler;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onFinishLoaded(this.result, this.handler.imageLoaded);
    }
}
