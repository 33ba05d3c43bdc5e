package com.evnonix.rose.app;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.common.cache.ConfigCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SysConfigStore.fetchConfig takes the server's settings and keeps them in ConfigCache. */
public class SysConfigStoreTest extends ServerTest {
    @Test
    public void fetchConfigCachesHotlinesAndPayChannels() throws Exception {
        // setConfig returns the previous value; it is put back in finally so later tests see the
        // server's settings as before.
        JsonElement hotlines = server.store().setConfig("hotlines", new JsonPrimitive("400-600-7788"));
        JsonElement payChannel = server.store().setConfig("pay_channel",
                new JsonParser().parse("{\"wechat_app\":false,\"alipay_app\":true,\"ipaynow\":false}"));
        try {
            SysConfigStore store = SysConfigStore.getInstance();
            store.fetchConfig();
            // fetchConfig answers asynchronously; this waits until the reply has been applied.
            await(() -> store.getHotlines().equals("400-600-7788"));

            assertFalse(store.getPayChannel().wechat_app);
            assertTrue(store.getPayChannel().alipay_app);
            assertFalse(store.getPayChannel().ipaynow);
            // Read back from ConfigCache to check that the settings were saved, not only held by
            // the store.
            SysApi.ConfigResult cached = ConfigCache.defaultConfig(SysApi.ConfigResult.class);
            assertEquals("400-600-7788", cached.hotlines);
            assertFalse(cached.pay_channel.wechat_app);
        } finally {
            server.store().setConfig("hotlines", hotlines);
            server.store().setConfig("pay_channel", payChannel);
        }
    }
}
