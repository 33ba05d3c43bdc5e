/*
 * Real-name verification screen that sends the entered name and ID number to the server and
 * reports the result to the caller. A caller starts it with launch and reads the result: RESULT_OK
 * is set only after the server accepts the data and the refreshed user detail has been stored in
 * AccountManager. submit validates input locally and then runs a chain that first calls
 * certificate and then getUserDetail. The final detail or error comes back on the main thread to
 * onCertificated or onCertificateFailed. The hint line includes a tappable hotline that starts a
 * call to customer service.
 */
package com.evnonix.rose.page.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.utils.IdCardUtils;
import com.evnonix.rose.utils.PhoneUtils;
import com.evnonix.rose.utils.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/verify")
public class CertificateActivity extends BaseActivity {

    @Bind(R.id.EditTextIDCard)
    EditText mEditTextIDCard;
    @Bind(R.id.EditTextName)
    EditText mEditTextName;
    @Bind(R.id.TextViewHint)
    TextView mTextViewHint;

    /**
     * Uses startActivityForResult so that the requestCode passed here comes back with RESULT_OK on
     * success; on failure the activity stays open and sets no result.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CertificateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "实名认证");
        setContentView(R.layout.activity_certificate);
        // Binding must follow setContentView and come before mTextViewHint is used in the next
        // lines, otherwise the field is still null.
        ButterKnife.bind(this);
        // Without LinkMovementMethod the ClickableSpan added in makeLink never receives taps; the
        // transparent highlight stops a colored box from showing while the link is pressed.
        mTextViewHint.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewHint.setHighlightColor(Color.TRANSPARENT);
        makeLink();
    }

    /**
     * Builds the hint as a fixed prefix followed by the configured hotline text, with the whole
     * hotline made clickable and underlined in color R.color.a.
     */
    private void makeLink() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("请联系客服");
        SpannableString hotlines = new SpannableString(SysConfigStore.getInstance().getHotlines());
        hotlines.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PhoneUtils.callService(CertificateActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.a));
                ds.setUnderlineText(true);
            }
        }, 0, hotlines.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.append(hotlines);
        mTextViewHint.setText(style);
    }

    @OnClick(R.id.ButtonSubmit)
    public void submit() {
        String name = mEditTextName.getText().toString();
        String id = mEditTextIDCard.getText().toString();
        // The checks run in order (name empty, ID empty, ID format), and only the first failure is
        // shown. Whitespace-only input passes the emptiness checks, because TextUtils.isEmpty does
        // not trim.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, "姓名不能为空！");
        } else if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(this, "身份证号码不能为空！");
        } else if (!IdCardUtils.isValidIdCard(id)) {
            ToastUtils.showToast(this, "请填写正确的身份证号码");
        } else {
            showLoading("", false);
            UserApi userApi = AppComponents.getInstance().getApiClient().create(UserApi.class);
            // flatMap makes the detail request only after certificate emits, so a verification
            // error skips the detail fetch and goes straight to the error action. observeOn moves
            // both callbacks to the main thread because they update views and finish the activity.
            Subscription subscription = userApi.certificate(name, id)
                    .flatMap(o -> userApi.getUserDetail())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CertificateDetailAction.create(this), CertificateErrorAction.create(this));
            addSubscription(subscription);
        }
    }

    void onCertificated(UserDetail detail) {
        EventLogger.log(createEvent("实名认证成功"));
        dismissLoading();
        // The account is updated before setResult and finish, so the caller already sees the
        // verified detail when it handles RESULT_OK.
        AccountManager.getInstance().updateUserDetail(detail);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Logs the failure event and clears the loading state before handing the error to the base
     * onError. The screen stays open so the user can correct the input and retry.
     */
    void onCertificateFailed(Throwable e) {
        EventLogger.log(createEvent("实名认证失败"));
        dismissLoading();
        onError(e);
    }

}
