/*
 * Sends a channel's device token to the server through SysApi.deviceToken and reports the outcome
 * to one TokenBinderListener. Upload and bind both send "clear_and_bind" and differ only in which
 * listener method fires on success; unbind sends "unbind".
 */
package com.evnonix.rose.push;

import com.evnonix.rose.api.SysApi;
import com.evnonix.rose.app.AppComponents;

import rx.Observable;
import rx.Subscription;

public final class TokenBinder {

    private SysApi sysApi;

    private Subscription subscription;

    TokenBinderListener listener;

    public TokenBinder() {
        this.sysApi = AppComponents.getInstance().getApiClient().create(SysApi.class);
    }

    public final void uploadDeviceToken(String name, String token) {
        subscription = requestToken(name, token, "clear_and_bind")
                .subscribe(UploadSuccessAction.create(this), UploadFailureAction.create(this));
    }

    public final void bindDeviceToken(String name, String token) {
        subscription = requestToken(name, token, "clear_and_bind")
                .subscribe(BindSuccessAction.create(this), BindFailureAction.create(this));
    }

    public final void unbindDeviceToken(String name, String token) {
        subscription = requestToken(name, token, "unbind")
                .subscribe(UnbindSuccessAction.create(this), UnbindFailureAction.create(this));
    }

    public final void setListener(TokenBinderListener listener) {
        this.listener = listener;
    }

    private Observable<SysApi.TokenResult> requestToken(String name, String token, String action) {
        // Unsubscribing stops the earlier request's callbacks from firing, so only the latest
        // upload, bind or unbind can report back.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        return sysApi.deviceToken(action, name, token);
    }

    void notifyFailure(Throwable t) {
        // Every failure arrives wrapped in a new Exception whose cause is the original throwable.
        if (listener != null) listener.onActionFailed(new Exception(t));
    }

}
