/*
 * Error callback for the user-name update stream: call casts the emitted value to Throwable and
 * forwards it, with the held activity, to EditUserNameActivity.onNameUpdateError.
 */
package com.evnonix.rose.page.mine.activity;

import rx.functions.Action1;

final class EditUserNameErrorAction implements Action1 {
    private final EditUserNameActivity activity;

    private EditUserNameErrorAction(EditUserNameActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditUserNameActivity activity) {
        return new EditUserNameErrorAction(activity);
    }

    @Override
    public final void call(Object arg) {
        EditUserNameActivity.onNameUpdateError(this.activity, (Throwable)arg);
    }
}
