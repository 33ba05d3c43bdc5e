package com.evnonix.rose.account;

import android.content.Context;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.TTYCApplication;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AccountManager.refreshUserDetail: the server's detail replaces the stored one of the logged-in user. */
public class AccountManagerTest extends ServerTest {
    @Test
    public void refreshReplacesTheStoredDetailOfTheLoggedInUser() throws Exception {
        String mobile = "17740000003";
        login(mobile);
        AccountManager accounts = AccountManager.getInstance();
        // The stale detail has no mobile, so the await below passes only once the server's detail
        // has replaced it.
        UserDetail stale = new UserDetail();
        stale.name = "旧名字";
        accounts.updateUserDetail(stale);

        accounts.refreshUserDetail();
        await(() -> mobile.equals(accounts.getUserDetail().mobile));

        Store.User user = server.store().userByMobile(mobile);
        UserDetail detail = accounts.getUserDetail();
        // The server's empty name replaces the stale one rather than being merged with it.
        assertEquals("", detail.name);
        assertEquals(user.h5Ticket, detail.h5Ticket);
        // The refreshed detail is also written to the account preferences, not only kept in
        // memory.
        assertTrue(TTYCApplication.context.getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("user_info", "").contains(user.h5Ticket));
    }
}
