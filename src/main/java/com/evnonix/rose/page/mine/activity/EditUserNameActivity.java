/*
 * Edits the current account's name and is reached by its route or by start with request code 102.
 * onCreate fills the edit box from the cached user detail. Leaving the screen goes through finish.
 * An empty or unchanged name closes the screen at once. A new name is sent to the server, and the
 * screen stays open under a loading indicator until the reply. On success the cached detail takes
 * the new name, the result becomes RESULT_OK and the screen closes. On error the indicator is
 * dismissed, onError handles the throwable and the screen stays open.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/edit_name")
public class EditUserNameActivity extends BaseActivity {
    @Bind(R.id.EditTextName)
    EditText mEditTextName;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditUserNameActivity.class);
        // The caller matches this result by code 102; RESULT_OK is set only after a successful
        // rename, so any other exit leaves the result unset.
        activity.startActivityForResult(intent, 102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "编辑姓名");
        setContentView(R.layout.activity_user_edit_name);
        ButterKnife.bind(this);
        mEditTextName.setText(AccountManager.getInstance().getUserDetail().name);
    }

    @Override
    public void finish() {
        String name = mEditTextName.getText().toString();
        boolean noResultChanged = true;
        // Example: edit box "Ann" with cached name "Bob" takes this branch; a blank box or "Bob"
        // skips it and closes with no result set.
        if (!TextUtils.isEmpty(name) && !name.equals(AccountManager.getInstance().getUserDetail().name)) {
            noResultChanged = false;
            showLoading("", false);
            // observeOn delivers the success and error callbacks on the main thread, where both
            // update the UI.
            addSubscription(
                    AppComponents.getInstance().getApiClient()
                            .create(UserApi.class).updateUserName(name)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    EditUserNameSuccessAction.create(this, name),
                                    EditUserNameErrorAction.create(this)
                            )
            );
        }

        // On the changed path super.finish is skipped, keeping the screen open until the success
        // callback closes it.
        if (noResultChanged) {
            super.finish();
        }
    }

    /**
     * Called by the success action built in finish, with this activity and the name that was sent.
     */
    static void onNameUpdateSuccess(EditUserNameActivity activity, String name) {
        activity.onNameUpdated(name);
    }

    private void onNameUpdated(String name) {
        dismissLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.name = name;
        AccountManager.getInstance().updateUserDetail(detail);
        setResult(RESULT_OK);
        // Calls super.finish directly, so the name check in this class's finish does not run
        // again.
        super.finish();
    }

    static void onNameUpdateError(EditUserNameActivity activity, Throwable throwable) {
        activity.dismissLoading();
        // The screen is left open after an error, so the user can edit the name and leave again to
        // retry.
        activity.onError(throwable);
    }
}
