/*
 * Base for a push SDK channel that holds the device token and how far it has got with the server,
 * both cached in SharedPreferences under the channel's name. setToken stores a changed token,
 * resets it to WaitingUpload and syncs; syncDeviceToken picks upload, bind or unbind from the
 * login state and the current state, and TokenBinderCallback moves the state forward when the
 * server call succeeds. The cache is reread in the constructor and rewritten on each state or
 * token change.
 */
package com.evnonix.rose.push.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.push.TokenBinder;
import com.evnonix.rose.push.TokenBinderListener;

public abstract class PushChannel {

    private Context context;

    private ChannelState state;

    private String token;

    private TokenBinder tokenBinder;

    public PushChannel(Context context) {
        this.context = context;
        this.tokenBinder = new TokenBinder();
        this.tokenBinder.setListener(new TokenBinderCallback());
        // getChannelName is called here before the subclass constructor body runs, so it must not
        // rely on subclass fields; both shown subclasses return static constants. With no cache
        // yet, token is null and state is WaitingUpload.
        SharedPreferences preferences = context.getSharedPreferences("push_channel_cache_" + getChannelName(), Context.MODE_PRIVATE);
        this.token = preferences.getString("token", null);
        this.state = ChannelState.valueOf(preferences.getInt("state", ChannelState.WaitingUpload.getValue()));
    }

    public abstract void init();

    public abstract String getChannelName();

    public final Context getContext() {
        return context;
    }

    public final void syncDeviceToken() {
        if (!TextUtils.isEmpty(token)) {
            boolean isLoggedIn = AccountManager.getInstance().isLoggedIn();
            // With a token: logged in and not Binded binds; logged out and Binded unbinds; logged
            // out and WaitingUpload uploads; logged in and Binded, or logged out and Uploaded or
            // Unbinded, do nothing.
            if (isLoggedIn && this.state != ChannelState.Binded) {
                Log.d("PushChannel", "bindDeviceToken");
                tokenBinder.bindDeviceToken(getChannelName(), token);
            } else if (!isLoggedIn && this.state == ChannelState.Binded) {
                Log.d("PushChannel", "unbindDeviceToken");
                tokenBinder.unbindDeviceToken(getChannelName(), token);
            } else if (!isLoggedIn && this.state == ChannelState.WaitingUpload) {
                Log.d("PushChannel", "uploadDeviceToken");
                tokenBinder.uploadDeviceToken(getChannelName(), token);
            }
        }
    }

    public final void setToken(String token) {
        // Comparison ignores case, so "AbC" after "abc" is no change; a null argument while a
        // token is held counts as a change and clears it.
        if (this.token == null || !this.token.equalsIgnoreCase(token)) {
            Log.d("PushChannel", "setToken:" + getChannelName() + "," + token);
            this.token = token;
            // A new token has not been sent yet, whatever the old one's state was.
            this.state = ChannelState.WaitingUpload;
            persistState();
            syncDeviceToken();
        }
    }

    protected final void setState(ChannelState state) {
        // Writes to the cache only when the state actually changes.
        if (state != this.state) {
            Log.d("PushChannel", "setCurrentState:" + state);
            this.state = state;
            persistState();
        }
    }

    private void persistState() {
        SharedPreferences preferences = context.getSharedPreferences("push_channel_cache_" + getChannelName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", this.token);
        editor.putInt("state", this.state.getValue());
        // apply writes asynchronously; token and state are always saved together.
        editor.apply();
    }

    public enum ChannelState {
        /**
         * These numbers are what the cache stores, so changing them would misread states already
         * saved.
         */
        WaitingUpload(0), Uploaded(1), Binded(2), Unbinded(3);

        private int value;

        ChannelState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }

        public final static ChannelState valueOf(int value) {
            if (value == WaitingUpload.getValue()) {
                return WaitingUpload;
            }
            if (value == Uploaded.getValue()) {
                return Uploaded;
            }
            if (value == Binded.getValue()) {
                return Binded;
            }
            if (value == Unbinded.getValue()) {
                return Unbinded;
            }
            // Unknown stored numbers fall back to WaitingUpload, so the token is sent again.
            return WaitingUpload;
        }

    }

    /**
     * Success moves the state to match the finished action; a failure leaves it alone, so the next
     * syncDeviceToken retries the same action.
     */
    private final class TokenBinderCallback implements TokenBinderListener {

        @Override
        public final void onUploadSuccess() {
            Log.d("PushChannel", "onTokenBinderUploadTokenSuccess");
            setState(ChannelState.Uploaded);
        }

        @Override
        public final void onBindSuccess() {
            Log.d("PushChannel", "onTokenBinderBindTokenSuccess");
            setState(ChannelState.Binded);
        }

        @Override
        public final void onUnbindSuccess() {
            Log.d("PushChannel", "onTokenBinderUnbindSuccess");
            setState(ChannelState.Unbinded);
        }

        @Override
        public final void onActionFailed(Exception cause) {
            Log.d("PushChannel", "onActionFailed:" + cause);
        }

    }

}
