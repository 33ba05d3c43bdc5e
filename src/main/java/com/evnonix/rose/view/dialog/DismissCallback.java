/*
 * Action run when a dialog is dismissed, whether by a button or otherwise.
 */
package com.evnonix.rose.view.dialog;

public interface DismissCallback {
    void onDismiss();
}
