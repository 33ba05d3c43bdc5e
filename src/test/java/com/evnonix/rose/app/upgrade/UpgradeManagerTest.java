package com.evnonix.rose.app.upgrade;

import android.app.Service;
import android.content.Intent;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.SysApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * UpgradeManager.checkUpdate asks the server about the app's version (1.0.0, from the manifest) and reports
 * to its listener what the server decided, from the release and lowest kept version the server offers.
 */
public class UpgradeManagerTest extends ServerTest {
    /**
     * loading counts showLoading minus hideLoading, so 0 means every show was matched by a hide.
     */
    static class Listener implements UpgradeListener {
        int loading;
        SysApi.UpdateResult result;
        Throwable error;

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void hideLoading() {
            loading--;
        }

        @Override
        public void onUpdateChecked(SysApi.UpdateResult updateResult) {
            result = updateResult;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    }

    @Test
    public void reportsUpdateForceUpdateAndUpToDateAsTheServerDecides() throws Exception {
        // 1.1.0 is newer than the app's 1.0.0, and 0.9.0 does not exceed it: an update, not
        // forced.
        SysApi.UpdateResult update = check("1.1.0", "0.9.0");
        assertTrue(update.update);
        assertFalse(update.force_update);
        assertEquals("1.1.0", update.release.version);
        assertEquals(server.baseUrl() + "/files/rose-1.0.0.apk", update.release.url);

        // A lowest kept version of 1.5.0 is above the app's 1.0.0, so the update is forced.
        SysApi.UpdateResult force = check("2.0.0", "1.5.0");
        assertTrue(force.update);
        assertTrue(force.force_update);

        // A release equal to the app's version is no update.
        SysApi.UpdateResult upToDate = check("1.0.0", "0.9.0");
        assertFalse(upToDate.update);
        assertFalse(upToDate.force_update);
    }

    @Test
    public void upgradeServiceIsNotRestartedWithoutItsIntent() throws Exception {
        SysApi.UpdateResult update = check("1.1.0", "0.9.0");
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();
        // START_NOT_STICKY: once the system kills the service, it is not restarted without a new
        // intent.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent().putExtra("UpdateResult", update), 0, 1));
    }

    private static SysApi.UpdateResult check(String version, String minVersion) throws Exception {
        // setRelease returns the old value; it is put back in finally so each check starts from
        // the same release.
        String oldVersion = server.store().setRelease("version", version);
        String oldMin = server.store().setRelease("minVersion", minVersion);
        try {
            Listener listener = new Listener();
            UpgradeManager.getInstance().setListener(listener).checkUpdate();
            // Stops on either callback, so an error fails the assert below instead of running into
            // the timeout.
            await(() -> listener.result != null || listener.error != null);
            assertNull(listener.error);
            assertEquals(0, listener.loading);
            return listener.result;
        } finally {
            server.store().setRelease("version", oldVersion);
            server.store().setRelease("minVersion", oldMin);
        }
    }
}
