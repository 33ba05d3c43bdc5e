/*
 * Screen where the user enters a real name. It can be opened plainly or for a result; the skip
 * toolbar action and a successful save both end in finishWithResult, which sets RESULT_OK only
 * when the screen was launched for a result. Saving calls UserApi.updateUserName, then on the main
 * thread writes the new name into AccountManager's cached UserDetail before closing.
 */
package com.evnonix.rose.page.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.view.dialog.AlertDialogs;
import com.evnonix.rose.view.dialog.ClickCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(route = "user/name")
public class UpdateNameActivity extends BaseActivity {

    @Bind(R.id.EditTextName)
    EditText mEditTextName;
    @Bind(R.id.Content)
    TextView mContentTextView;
    /**
     * Set to 102 by startForResult, the same code it passes to startActivityForResult.
     */
    public static int requestCode;
    public static void start(final Activity activity, final boolean skip,
                                    final String content) {
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra("skip", skip);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    public static void startForResult(final Activity activity, final boolean skip,
                                      final String content) {
        requestCode = 102;
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra("skip", skip);
        intent.putExtra("content", content);
        // finishWithResult checks this extra; start leaves it out, so the screen then reads 0 and
        // sets no result before finishing.
        intent.putExtra("requestCode", 102);
        activity.startActivityForResult(intent, 102);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right toolbar view acts as a skip button: it opens a confirm dialog that shows the
        // name currently stored in the cached UserDetail, and confirming finishes the screen
        // without saving a new name.
        setToolbar(ToolbarStyle.TITLE_TEXT, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.showConfirmDialog(UpdateNameActivity.this,"", String.format("为你随机分配的姓名是【%s】",
                        AccountManager.getInstance().getUserDetail().name), "", "", null, new ClickCallback() {
                    @Override
                    public void onClick() {
                        finishWithResult();
                    }
                });
            }
        });
        setContentView(R.layout.activity_login_update_name);
        ButterKnife.bind(this);
        String content = getIntent().getStringExtra("content");
        // A missing or empty content extra falls back to the default prompt text.
        content = TextUtils.isEmpty(content) ? "真实姓名有助于更多朋友发现您" : content;
        mContentTextView.setText(content);
        // The skip action stays hidden unless the caller passed skip as true; a missing extra
        // counts as false.
        getToolbarWrapper().getRightView().setVisibility(getIntent().getBooleanExtra("skip", false) ? View.VISIBLE : View.GONE);
    }

    final void finishWithResult() {
        if (getIntent().getIntExtra("requestCode", 0) > 0) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.ButtonSubmit)
    public void submit() {
        final String name = mEditTextName.getText().toString();
        // An empty field shows a toast and sends nothing; TextUtils.isEmpty only checks for null
        // or zero length, so whitespace-only input is submitted.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "姓名不能为空！");
        } else {
            showLoading("", false);
            addSubscription(AppComponents.getInstance().getApiClient().create(UserApi.class).updateUserName(name)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(final Object result) {
                                    dismissLoading();
                                    // Once the server accepts the name, the cached profile is
                                    // patched locally with it and stored through updateUserDetail.
                                    UserDetail userDetail = AccountManager.getInstance().getUserDetail();
                                    userDetail.name = name;
                                    AccountManager.getInstance().updateUserDetail(userDetail);
                                    finishWithResult();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissLoading();
                                    onError(throwable);
                                }
                            })
            );
        }
    }
}
