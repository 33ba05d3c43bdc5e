package com.evnonix.rose.page.mine.activity;

import android.content.Intent;
import android.os.Looper;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.hybrid.JsBridgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The agreements screen (nothing opens it): each row opens its page through the router. */
public class ProtocolActivityTest extends ServerTest {

    @Test
    public void eachRowOpensItsAgreementPage() {
        ProtocolActivity protocols = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        // The first row's address is built from the app's web_host string, so the expected value
        // follows that resource and not a fixed host.
        assertEquals(protocols.getString(R.string.web_host) + "/protocol/user", open(protocols, R.id.RegisterProtocolContainer));
        // The second row opens a fixed external page that is not under web_host.
        assertEquals("http://www.service-portal.example/license/service.shtml", open(protocols, R.id.InvestProtocolContainer));
    }

    private static String open(ProtocolActivity protocols, int row) {
        protocols.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click binder takes the next tap after this
        Intent next = shadowOf(protocols).getNextStartedActivity();
        // Both rows go through JsBridgeActivity, and the page address travels in the "url" extra,
        // which the caller reads back.
        assertEquals(JsBridgeActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }
}
