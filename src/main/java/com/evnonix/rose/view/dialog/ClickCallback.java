/*
 * Parameterless action run by dialog button listeners after they dismiss.
 */
package com.evnonix.rose.view.dialog;

public interface ClickCallback {
    void onClick();
}
