/*
 * Stateless click callback whose onClick does nothing; getInstance always returns the same shared
 * instance.
 */
package com.evnonix.rose.utils;

import com.evnonix.rose.view.dialog.ClickCallback;

final class NoopAction implements ClickCallback {
    private static final NoopAction INSTANCE = new NoopAction();

    private NoopAction() {
    }

    public static ClickCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick() {

    }
}
