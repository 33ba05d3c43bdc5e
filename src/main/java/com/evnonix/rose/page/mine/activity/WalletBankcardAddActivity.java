/*
 * Collects a card number for the current user, showing the account name as holder, and sends it to
 * WalletApi.bindCard. A TextWatcher keeps the field grouped in fours and stores the digits without
 * spaces in cardNumber, which submit reads. On success the returned card goes into the result
 * intent under "bankcardInfo" with RESULT_OK, for the caller that started this screen with code
 * 100.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.view.dialog.AlertDialogs;
import com.evnonix.rose.view.widget.ClearableEditText;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "wallet/band_card/add")
public class WalletBankcardAddActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WalletBankcardAddActivity.class);
        // Request code 100 is the value WalletBankcardActivity.onActivityResult matches before it
        // appends the new card.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Holds the number with spaces removed; it stays null until the user first types, and submit
     * treats that as empty.
     */
    String cardNumber;
    // Groups the card number into blocks of four digits while typing
    private TextWatcher cardNumberWatcher = new TextWatcher() {
        // Holds the last text this watcher wrote. setText re-enters afterTextChanged, and matching
        // this value ends that second pass instead of looping.
        String lastFormattedNumber;

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (editable != null && !editable.toString().equalsIgnoreCase(lastFormattedNumber)) {
                StringBuilder builder = new StringBuilder();
                cardNumber = editable.toString().replace(" ", "");
                for (int i = 0; i < cardNumber.length(); i++) {
                    builder.append(cardNumber.charAt(i));
                    // A space follows every fourth character: "12345678" builds "1234 5678 ",
                    // which is trimmed to "1234 5678", and "12345" becomes "1234 5".
                    if (i >= 3 && (i + 1) % 4 == 0) {
                        builder.insert(builder.length(), ' ');
                    }
                }
                lastFormattedNumber = builder.toString().trim();
                mEditTextCardNo.setText(lastFormattedNumber);
                // Places the cursor after the last character, because the whole text was just
                // replaced.
                mEditTextCardNo.setSelection(lastFormattedNumber.length());
            }
        }

    };

    @Bind(R.id.TextViewCardHolder) TextView mTextViewCardHolder;
    @Bind(R.id.EditTextCardNo) ClearableEditText mEditTextCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "添加银行卡");
        setContentView(R.layout.activity_wallet_bankcard_add);
        ButterKnife.bind(this);
        mTextViewCardHolder.setText(AccountManager.getInstance().getUserDetail().name);
        // The watcher is attached after bind, once mEditTextCardNo exists, and it writes back into
        // that field through the enclosing activity.
        mEditTextCardNo.addTextChangedListener(cardNumberWatcher);
    }

    @OnClick({ R.id.ButtonSubmit, R.id.ImageViewDesc })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ButtonSubmit: {
                boolean allValid = true;
                // Only emptiness is checked here; any non-empty cardNumber is sent as typed, minus
                // spaces.
                if (TextUtils.isEmpty(cardNumber)) {
                    allValid = false;
                    ToastUtils.showToast(this, "卡号不能为空！");
                }
                if (allValid) {
                    // Both result handlers dismiss this loading indicator.
                    showLoading("正在提交", false);
                    addSubscription(
                            AppComponents.getInstance().getApiClient().create(WalletApi.class)
                                    .bindCard(1, cardNumber)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(BankCardAddedAction.create(this), BankCardAddErrorAction.create(this)));
                }
            }
                break;
            case R.id.ImageViewDesc: {
                AlertDialogs.showFlowDialog(this, "持卡人说明", "为保障您的资金安全，只能绑定通过实名认证的本人银行卡");
            }
                break;
        }
    }

    static void onBankCardAdded(WalletBankcardAddActivity activity, UserDetail.BankCardInfo info) {
        activity.onCardBound(info);
    }

    static void onBankCardAddError(WalletBankcardAddActivity activity, Throwable e) {
        activity.onBindError(e);
    }

    /**
     * The result is set before finish so that it reaches the caller's onActivityResult.
     */
    private void onCardBound(UserDetail.BankCardInfo info) {
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("bankcardInfo", info);
        setResult(Activity.RESULT_OK, intent);
        ToastUtils.showToast(this, "新银行卡已添加成功");
        finish();
    }

    private void onBindError(Throwable e) {
        dismissLoading();
        onError(e);
    }

}
