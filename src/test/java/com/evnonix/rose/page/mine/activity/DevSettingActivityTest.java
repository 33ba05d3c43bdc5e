package com.evnonix.rose.page.mine.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.app.AppConfig;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.utils.NoticeManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** The developer screen, behind 12 taps on the settings logo: a chosen host preset is saved whole. */
public class DevSettingActivityTest extends ServerTest {

    @Test
    public void twelveLogoTapsOpenItAndAChosenPresetIsSavedWhole() {
        NoticeManager.getInstance().stopPolling(); // nothing may call the preset's hosts
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Eleven taps start nothing; only the twelfth opens the screen.
        for (int i = 0; i < 11; i++) tap(more);
        assertNull(shadowOf(more).getNextStartedActivity());
        tap(more);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(DevSettingActivity.class.getName(), next.getComponent().getClassName());

        DevSettingActivity dev = Robolectric.buildActivity(DevSettingActivity.class, next).setup().get();
        // The click throws here, yet the checks below need the preset already saved, so the save
        // has to come before whatever throws.
        assertThrows(UnsupportedOperationException.class, () -> dev.findViewById(R.id.ll_dev_setting_api_test).performClick());
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binder take taps again, in later tests too
        AppConfig.HostManualConfigCache saved = ConfigCache.defaultConfig(AppConfig.HostManualConfigCache.class);
        assertEquals("https://test-api.service.example/app/v1", saved.magicApiHostUrl);
        assertEquals("https://test-api.service.example/app/v1", saved.commonApiHostUrl);
        // Saved whole means a field the preset leaves blank is stored blank too, not kept from
        // before.
        assertEquals("", saved.collectApiHostUrl);
        assertEquals("https://test.log.stats.example", saved.eventApiHostUrl);

        // A screen opened without extras reads the saved config and marks the test preset as
        // chosen.
        DevSettingActivity again = Robolectric.buildActivity(DevSettingActivity.class).setup().get();
        ImageView check = (ImageView) again.findViewById(R.id.iv_dev_setting_check_test);
        assertEquals(R.drawable.ic_check_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    private static void tap(MoreActivity more) {
        more.findViewById(R.id.LogoImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click binder takes the next tap after this
    }
}
