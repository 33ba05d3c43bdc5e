/*
 * Callbacks from TokenBinder: one per successful action, one for failures.
 */
package com.evnonix.rose.push;

public interface TokenBinderListener {

    void onUploadSuccess();

    void onBindSuccess();

    void onUnbindSuccess();

    void onActionFailed(Exception cause);

}
