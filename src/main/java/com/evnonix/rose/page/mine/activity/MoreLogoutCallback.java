/*
 * Dialog ClickCallback that calls logout on the MoreActivity it was created with, each time the
 * dialog reports a click.
 */
package com.evnonix.rose.page.mine.activity;

import com.evnonix.rose.view.dialog.ClickCallback;

final class MoreLogoutCallback implements ClickCallback {
    private final MoreActivity activity;

    private MoreLogoutCallback(MoreActivity activity) {
        this.activity = activity;
    }

    public static ClickCallback create(MoreActivity activity) {
        return new MoreLogoutCallback(activity);
    }

    @Override
    public final void onClick() {
        this.activity.logout();
    }
}
