package com.evnonix.rose.page.project.activity;

import android.content.Context;
import android.os.Looper;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.utils.PhoneUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch-a-collection page: its phone button offers the server's hotline. The call dialog itself throws for
 * its blanked button texts (PhoneUtils), so the test records what the page hands it.
 */
@Config(shadows = LaunchCollectionActivityTest.CallDialog.class)
public class LaunchCollectionActivityTest extends ServerTest {

    @Implements(PhoneUtils.class)
    public static class CallDialog {
        /**
         * Static, so values outlive a test; only the one test here reads them.
         */
        static String title, phone;

        @Implementation
        protected static void showCallDialogWithTitle(Context context, String title, String phone) {
            CallDialog.title = title;
            CallDialog.phone = phone;
        }
    }

    @Test
    public void phoneButtonOffersTheServersHotline() throws Exception {
        // fetchConfig answers asynchronously. The wait makes sure the server's hotline is in
        // SysConfigStore before the page is built and tapped.
        SysConfigStore.getInstance().fetchConfig();
        await(() -> SysConfigStore.getInstance().getHotlines().equals("400-820-8820"));
        ActivityController<LaunchCollectionActivity> controller = Robolectric.buildActivity(LaunchCollectionActivity.class).setup();

        controller.get().findViewById(R.id.Phone).performClick();
        assertEquals("400-820-8820", CallDialog.phone);
        assertEquals("工作时间  10:00-19:00", CallDialog.title);
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        controller.destroy();
    }
}
