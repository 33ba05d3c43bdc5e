/*
 * Logs in by mobile number and SMS verification code. The code button asks the server to send a
 * code and then counts down for 60 seconds. Login starts either from the login button or
 * automatically once the code field holds exactly four characters. Both paths run the same chain:
 * login, map to UserInfo, load and attach the user detail, then deliver to onLoginSuccess or
 * onLoginFailed on the main thread. codeCounting is shared by the countdown timer and the mobile
 * watcher: while it is true, the timer alone controls the code button. needUpdateName, read from
 * the launching intent, decides whether a user without a name is sent to UpdateNameActivity after
 * login.
 */
package com.evnonix.rose.page.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.utils.StringUtils;
import com.evnonix.rose.utils.ToastUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/login")
public class LoginActivity extends BaseActivity {

    @Bind(R.id.CloseButton)
    ImageView mCloseButton;
    @Bind(R.id.MobileEditText)
    EditText mMobileEditText;
    @Bind(R.id.CodeEditText)
    EditText mCodeEditText;
    @Bind(R.id.GetCodeButton)
    TextView mGetCodeButton;
    @Bind(R.id.LoginButton)
    Button mLoginButton;
    @Bind(R.id.HintTextView)
    TextView mHintTextView;

    /**
     * Created on the first successful code request and reused for later ones; onDestroy cancels it
     * so ticks stop touching the views after the screen is gone.
     */
    CodeCountDownTimer codeTimer = null;
    /**
     * Becomes true on the first tick and false in onFinish; mobileWatcher leaves the code button
     * alone while it is true.
     */
    private boolean codeCounting = false;
    /**
     * Defaults to true when the launching intent has no "need_update_name" extra.
     */
    boolean needUpdateName;

    /**
     * Plain launch always asks for the name-update step; no result is returned because
     * startActivity is used.
     */
    public static void launch(Activity activity) {
        launchWithNameUpdate(activity, true);
    }

    public static void launchWithNameUpdate(Activity activity, boolean needUpdate) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("need_update_name", needUpdate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The toolbar is cleared here, and the layout's own title is set through setCustomTitle.
        setSupportActionBar(null);
        ButterKnife.bind(this);
        setCustomTitle("登录");
        needUpdateName = getIntent().getBooleanExtra("need_update_name", true);
        mLoginButton.setOnClickListener(clickListener);
        mGetCodeButton.setOnClickListener(clickListener);
        mCloseButton.setOnClickListener(clickListener);
        mCodeEditText.addTextChangedListener(codeWatcher);
        mMobileEditText.addTextChangedListener(mobileWatcher);
        mMobileEditText.setHint(Html.fromHtml("<small>手机号</small>"));
        mCodeEditText.setHint(Html.fromHtml("<small>验证码</small>"));
        // Starts disabled; mobileWatcher enables it once the number field reaches 11 characters.
        mGetCodeButton.setEnabled(false);
        makeLink();
    }

    /**
     * Builds the registration notice, with the app name inserted in the middle and a clickable
     * user-agreement link at the end. The link opens the web_host resource followed by
     * "/protocol/user" through Router.
     */
    private void makeLink() {
        mHintTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mHintTextView.setHighlightColor(Color.TRANSPARENT);
        String appName = getResources().getString(R.string.app_name);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("未注册");
        style.append(appName);
        style.append("的手机号，登录时将自动注册且代表您已同意");
        SpannableString protocolText = new SpannableString("《用户协议》");
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Router.getInstance().open(LoginActivity.this, getString(R.string.web_host) + "/protocol/user");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.a));
                ds.setUnderlineText(true);
            }
        }, 0, protocolText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.append(protocolText);
        mHintTextView.setText(style);
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            // A code is requested only when the number passes isMobileValid; the countdown
            // starts only after the server replies successfully.
            case R.id.GetCodeButton:
                // 获取验证码
                if (isMobileValid()) {
                    showLoading("", false);
                    Subscription subscription = AppComponents.getInstance().getApiClient().create(UserApi.class)
                            .getMobileAuthCode(mMobileEditText.getText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(LoginAuthCodeAction.create(this), LoginAuthCodeErrorAction.create(this));
                    addSubscription(subscription);
                }
                break;
            case R.id.CloseButton:
                finish();
                break;
            case R.id.LoginButton:
                // Login requires a valid mobile number and a code that is not blank after
                // trimming; each failed check shows its own toast, and no request is sent.
                boolean doLogin = isMobileValid(); // 参数是否符合登录的要求
                if (doLogin) {
                    doLogin = true;
                    String password = mCodeEditText.getText().toString();
                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim())) {
                        ToastUtils.showToast(this, getString(R.string.msg_password_is_null));
                        doLogin = false;
                    }
                }
                if (doLogin) {
                    String username = mMobileEditText.getText().toString();
                    String password = mCodeEditText.getText().toString();
                    showLoading("", false);
                    UserApi userApi = AppComponents.getInstance().getApiClient().create(UserApi.class);
                    // The login response is mapped to UserInfo, then flatMap loads the user detail
                    // before anything reaches the main thread, so onLoginSuccess receives info
                    // with userDetail already set.
                    Subscription subscription = userApi.login(username, password)
                            .map(UserInfoMapper.getInstance())
                            .flatMap(LoginUserInfoMapper.create(this, userApi))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(LoginSuccessAction.create(this, username), LoginFailureAction.create(this, username));
                    addSubscription(subscription);
                }
                break;
        }
    };

    /**
     * The countdown starts only here, after the server confirms the send. Calling start on the
     * reused timer restarts the full 60 seconds. The server message is shown only when it is not
     * blank.
     */
    void onAuthCodeSent(UserApi.MobileAuthCodeResult result) {
        dismissLoading();
        if (codeTimer == null) {
            codeTimer = new CodeCountDownTimer();
        }
        codeTimer.start();
        if (!StringUtils.isBlank(result.msg)) {
            ToastUtils.showToast(this, result.msg);
        }
    }

    void onAuthCodeFailed(Throwable throwable) {
        dismissLoading();
        onError(throwable);
    }

    /**
     * Returns the same object it stores, so it can sit inside a map step in the login chain.
     */
    static UserInfo saveLoginInfo(UserInfo info) {
        AccountManager.getInstance().saveUserInfo(info);
        return info;
    }

    /**
     * Fetches the detail and attaches it to the given info through UserDetailFunc, so downstream
     * steps receive the original UserInfo object with userDetail filled in.
     */
    Observable<UserInfo> loadUserDetail(UserApi userApi, UserInfo info) {
        return userApi.getUserDetail().map(new UserDetailFunc(this, info));
    }

    /**
     * Finishes in every case. When the account has no name and needUpdateName is set, it first
     * opens UpdateNameActivity using the skip and content values from
     * info.userDetail.updateUserInfo.
     */
    void onLoginSuccess(String username, UserInfo info) {
        EventLogger.log(createEvent("登录成功").addParam("手机号", username));
        dismissLoading();
        AccountManager.getInstance().onLoginSuccess(info);
        if (!AccountManager.getInstance().hasName() && needUpdateName) {
            UpdateNameActivity.start(this, info.userDetail.updateUserInfo.skip,
                    info.userDetail.updateUserInfo.content);
        }
        JSONObject object = new JSONObject();
        ZhugeSDK sdk = ZhugeSDK.getInstance();
        // The numeric id is turned into a string by concatenation (an id of 42 becomes "42"), and
        // the empty JSONObject sends no extra user properties.
        sdk.identify(getApplicationContext(), "" + info.id, object);
        finish();
    }

    void onLoginFailed(String username, Throwable throwable) {
        // The failure event records the number and the throwable's message as the reason.
        EventLogger.log(createEvent("登录失败").addParam("手机号", username)
                .addParam("失败原因", throwable.getMessage()));
        dismissLoading();
        // Unlike the code request, login failures show the raw throwable
        // message rather than going through onError.
        ToastUtils.showToast(this, throwable.getMessage());
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Auto-login fires whenever an edit leaves exactly four characters. For example,
            // typing the fourth digit triggers it, and so does deleting a fifth digit back to
            // four, which starts another request. Validation and the request chain are the same as
            // for the login button.
            if (!StringUtils.isBlank(s) && s.length() == 4) {
                boolean doLogin = isMobileValid(); // 参数是否符合登录的要求
                if (doLogin) {
                    doLogin = true;
                    String password = mCodeEditText.getText().toString();
                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim())) {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.msg_password_is_null));
                        doLogin = false;
                    }
                }
                if (doLogin) {
                    String username = mMobileEditText.getText().toString();
                    String password = mCodeEditText.getText().toString();
                    showLoading("", false);
                    UserApi userApi = AppComponents.getInstance().getApiClient().create(UserApi.class);
                    Subscription subscription = userApi.login(username, password)
                            .map(UserInfoMapper.getInstance())
                            .flatMap(LoginUserInfoMapper.create(LoginActivity.this, userApi))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(LoginSuccessAction.create(LoginActivity.this, username), LoginFailureAction.create(LoginActivity.this, username));
                    addSubscription(subscription);
                }
            }
        }
    };

    private TextWatcher mobileWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only length is checked here: at exactly 11 characters the button is enabled, and at
            // any other length it is disabled. Full number validation happens in isMobileValid
            // when the button is tapped.
            if (!StringUtils.isBlank(s) && s.length() == 11 && codeCounting == false) {
                mGetCodeButton.setEnabled(true);
            } else if (codeCounting == false) {
                mGetCodeButton.setEnabled(false);
            }
        }
    };

    /**
     * Returns false and shows one toast when the field is empty or only whitespace, or when the
     * trimmed number fails StringUtils.isMobileNumber; otherwise returns true without any toast.
     */
    private boolean isMobileValid() {
        boolean match = true;
        String mobile = mMobileEditText.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(mobile.trim())) {
            ToastUtils.showToast(this, getString(R.string.msg_mobile_is_null));
            match = false;
        } else {
            if (!StringUtils.isMobileNumber(mobile.trim())) {
                ToastUtils.showToast(this, getString(R.string.msg_mobile_num_wrong));
                match = false;
            }
        }
        return match;
    }

    final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer() {
            // Runs for 60 seconds with a tick every second.
            super(60 * 1000, 1000);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button whatever the mobile field holds at that
            // moment; the watcher only re-checks the length on the next edit.
            mGetCodeButton.setText(getString(R.string.get_verify_code));
            mGetCodeButton.setEnabled(true);
            codeCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeCounting = true;
            mGetCodeButton.setEnabled(false);
            // Integer division truncates the remaining time, so 59400 ms left shows "59S".
            mGetCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "S");
        }
    }
}
