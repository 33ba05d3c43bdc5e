/*
 * Dialog click listener that forwards the dialog and the clicked item index, unchanged, to
 * UserActivity.onAvatarSourceChosen, together with the UserActivity captured at creation.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.DialogInterface;

final class UserDialogClickListener implements DialogInterface.OnClickListener {
    private final UserActivity activity;

    private UserDialogClickListener(UserActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(UserActivity activity) {
        return new UserDialogClickListener(activity);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserActivity.onAvatarSourceChosen(this.activity, dialog, which);
    }
}
