package com.evnonix.rose.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.model.AddressInfo;
import com.evnonix.rose.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps the logged-in user, with its detail, as JSON in SharedPreferences and tells listeners
 * about login, update and logout. Listeners are called on the thread of the change, which is the
 * main thread for every caller.
 */
public final class AccountManager {
    private static final String PREFS_NAME = "account";
    private static final String KEY_USER_INFO = "user_info";

    /**
     * Created lazily by getInstance. Its constructor reads SharedPreferences through
     * TTYCApplication.context.
     */
    private static AccountManager instance;

    private UserInfo userInfo;
    /**
     * addListener refuses duplicates. Every notify loop iterates a copy, so a listener may add or
     * remove listeners during its callback.
     */
    private List<AccountManagerListener> listeners = new ArrayList<>();

    public interface AccountManagerListener {
        void onLogin(UserInfo userInfo);

        void onUpdate(UserInfo userInfo);

        void onLogout();
    }

    /**
     * Restores the stored user. Unreadable JSON counts as logged out, and the stored text stays
     * until the next persist.
     */
    private AccountManager() {
        String json = getPrefs().getString(KEY_USER_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                userInfo = JsonUtils.gson.fromJson(json, UserInfo.class);
            } catch (Exception e) {
                userInfo = null;
            }
        }
    }

    /**
     * Must not run before TTYCApplication.onCreate has set context, or getPrefs fails.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private static SharedPreferences getPrefs() {
        return TTYCApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void persist() {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (userInfo == null) {
            editor.remove(KEY_USER_INFO);
        } else {
            editor.putString(KEY_USER_INFO, JsonUtils.gson.toJson(userInfo));
        }
        // commit() writes to disk before returning, so the user survives a crash right after.
        editor.commit();
    }

    public boolean isLoggedIn() {
        // A stored user without an id counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.id);
    }

    /**
     * "" when nobody is logged in.
     */
    public String getUserId() {
        return isLoggedIn() ? userInfo.id : "";
    }

    /**
     * Null when logged out, unlike getUserDetail.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Never null: an empty detail when nobody is logged in or no detail was stored yet.
     */
    public UserDetail getUserDetail() {
        if (userInfo == null) {
            // Belongs to no user, so changes to it are never stored.
            return new UserDetail();
        }
        if (userInfo.userDetail == null) {
            // Attached to the user, so edits made through the returned object are kept by the next
            // persist.
            userInfo.userDetail = new UserDetail();
        }
        return userInfo.userDetail;
    }

    public boolean isCertified() {
        // Logged out, this gives the empty detail with certified 0, so false.
        return getUserDetail().certified != 0;
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(getUserDetail().name);
    }

    /**
     * Stores the user without telling the listeners.
     */
    public void saveUserInfo(UserInfo info) {
        // A null info empties storage, but leaves listeners and caches alone, unlike logout.
        userInfo = info;
        persist();
    }

    public void onLoginSuccess(UserInfo info) {
        saveUserInfo(info);
        for (AccountManagerListener listener : new ArrayList<>(listeners)) {
            listener.onLogin(userInfo);
        }
    }

    /**
     * Makes detail the current user's detail, stores it and tells the listeners.
     */
    public void updateUserDetail(UserDetail detail) {
        // Logged out, the detail is dropped: nothing stored, no listener called.
        if (userInfo == null) {
            return;
        }
        userInfo.userDetail = detail;
        persist();
        for (AccountManagerListener listener : new ArrayList<>(listeners)) {
            listener.onUpdate(userInfo);
        }
    }

    /**
     * The saved address becomes the first (default) address.
     */
    public void updateAddress(AddressInfo info) {
        // Logged out, this is a throwaway detail that updateUserDetail ignores.
        UserDetail detail = getUserDetail();
        detail.ensureNotNull();
        // set(0) replaces the first entry, which ensureNotNull guarantees exists.
        detail.addresses.set(0, info);
        updateUserDetail(detail);
    }

    /**
     * Fetches the detail again; does nothing when logged out, and errors leave the stored detail.
     */
    public void refreshUserDetail() {
        if (!isLoggedIn()) {
            return;
        }
        AppComponents.getInstance().getApiClient().create(UserApi.class)
                .getUserDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDetail>() {
                    @Override
                    public void call(UserDetail detail) {
                        updateUserDetail(detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Forgets the user and the caches marked to be cleared on logout.
     */
    public void logout() {
        // Storage is cleared before the listeners run, so a listener asking isLoggedIn already
        // gets false.
        userInfo = null;
        persist();
        ConfigCache.clearUserCaches();
        for (AccountManagerListener listener : new ArrayList<>(listeners)) {
            listener.onLogout();
        }
    }

    public void addListener(AccountManagerListener listener) {
        // Null and repeated listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountManagerListener listener) {
        // A listener that is not registered is ignored.
        listeners.remove(listener);
    }
}
