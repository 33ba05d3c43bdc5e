/*
 * Success callback for the user-name update: it captures the name when created and, on call,
 * ignores the emitted value and passes that captured name to
 * EditUserNameActivity.onNameUpdateSuccess along with the stored activity.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class EditUserNameSuccessAction implements Action1 {
    private final EditUserNameActivity activity;
    private final String name;

    private EditUserNameSuccessAction(EditUserNameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public static Action1 create(EditUserNameActivity activity, String name) {
        return new EditUserNameSuccessAction(activity, name);
    }

    @Override
    public final void call(Object arg) {
        EditUserNameActivity.onNameUpdateSuccess(this.activity, this.name);
    }
}
