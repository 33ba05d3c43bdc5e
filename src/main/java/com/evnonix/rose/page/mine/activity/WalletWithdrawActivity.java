/*
 * Lets the user withdraw wallet balance to a bank card. start passes the WalletInfo in the intent,
 * and onCreate reads it together with the user's bank cards to fill the amount hint, the card list
 * and the limit text. onClick validates the typed amount in cents and sends a withdraw request for
 * the first card while a loading indicator shows. WithdrawSuccessAction and WithdrawErrorAction
 * route the result back into the static handlers, which either open the result page or show an
 * error.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.page.mine.WalletChangedEvent;
import com.evnonix.rose.page.mine.adapter.BankCardAdapter;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.utils.exception.ApiIssueException;
import com.evnonix.rose.view.dialog.AlertDialogs;
import com.evnonix.rose.view.widget.ClearableEditText;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "wallet/withdraw")
public class WalletWithdrawActivity extends BaseActivity {

    @Bind(R.id.ListViewBankcard) ListView mListViewBankcard;
    @Bind(R.id.EditTextMoney) ClearableEditText mEditTextMoney;
    @Bind(R.id.TextViewLimit) TextView mTextViewLimit;

    /**
     * Set from the intent in onCreate; its balance is both the hint text and the upper bound on a
     * withdrawal.
     */
    private WalletApi.WalletInfo walletInfo;
    private List<UserDetail.BankCardInfo> bankCards;

    public static void start(Context context, WalletApi.WalletInfo walletInfo) {
        Intent intent = new Intent(context, WalletWithdrawActivity.class);
        // The "walletInfo" key must match the one onCreate reads back with getSerializableExtra.
        intent.putExtra("walletInfo", walletInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener passed here opens the withdraw record list through
        // WithdrawListClickListener.
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "", "", WithdrawListClickListener.create(this));

        setContentView(R.layout.activity_wallet_withdraw);
        ButterKnife.bind(this);

        walletInfo = (WalletApi.WalletInfo) getIntent().getSerializableExtra("walletInfo");
        bankCards = AccountManager.getInstance().getUserDetail().bank_cards;

        mEditTextMoney.setHint("" + MoneyFormatter.format(walletInfo.balance, true));
        mListViewBankcard.setAdapter(new BankCardAdapter(this, bankCards));
        // Shows the same 20000000L cap that onClick enforces, so the displayed limit and the check
        // stay in the same units.
        mTextViewLimit.setText("" + MoneyFormatter.format(20000000L));
    }

    @OnClick(R.id.ButtonSubmit)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ButtonSubmit:

            String input = mEditTextMoney.getText().toString();
            // The raw text is checked first, so an empty field gets its own toast instead of
            // falling through to the parse-error message.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showToast(this, "转出金额不能为空！");
                return;
            }
            long amount;
            // Example: "0.29" times 100 gives 28.999999999999996, which Math.round turns into 29
            // cents, where a cast would give 28; parseDouble also accepts surrounding spaces and
            // forms like "1e2".
            try {
                // amount in cents, rounded to avoid float truncation
                amount = Math.round(Double.parseDouble(mEditTextMoney.getText().toString()) * 100.0d);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(this, "输入的转出金额非法！");
                return;
            }
            // This also rejects "NaN", since Math.round(NaN) is 0; "Infinity" rounds to
            // Long.MAX_VALUE and is stopped by the balance check below.
            if (amount <= 0) {
                ToastUtils.showToast(this, "转出金额必须大于0！");
                return;
            }
            // The order of checks decides the message: an amount above both the balance and the
            // cap reports insufficient balance, not the limit.
            if (amount > walletInfo.balance) {
                ToastUtils.showToast(this, "账户余额不足！");
                return;
            }
            if (amount > 20000000L) {
                ToastUtils.showToast(this, "提现申请已超出限额！");
                return;
            }
            // The card is always the first element of bankCards; no list selection is read here.
            UserDetail.BankCardInfo bankcard = bankCards.get(0);
            // The loading indicator stays up until one of the two static handlers below dismisses
            // it.
            showLoading("", false);
            // Results are observed on the main thread so the handlers can touch views and start
            // activities; the success action captures amount for the result page.
            addSubscription(
                  AppComponents.getInstance().getApiClient().create(WalletApi.class).withdraw(amount, bankcard.bank_card_id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(WithdrawSuccessAction.create(this, amount), WithdrawErrorAction.create(this)));
            break;
        }
    }

    static void openWithdrawList(WalletWithdrawActivity activity) {
        WalletWithdrawListActivity.start(activity);
    }

    /**
     * On success, dismisses loading, opens the result page with the requested amount rather than a
     * value from the response, posts WalletChangedEvent on the bus, then finishes this screen so
     * back does not return to the form.
     */
    static void onWithdrawSuccess(WalletWithdrawActivity activity, long amount) {
        activity.dismissLoading();
        WalletWithdrawCompleteActivity.start(activity, amount);
        AppComponents.getInstance().getBus().post(new WalletChangedEvent());
        activity.finish();
    }

    /**
     * Only an ApiIssueException with code 11103 gets the dialog showing its message and the
     * hotlines from SysConfigStore; any other error, including other API codes, goes to the
     * activity's onError.
     */
    static void onWithdrawError(WalletWithdrawActivity activity, Throwable t) {
        boolean handled = false;
        activity.dismissLoading();
        // API error 11103 is shown in a dialog with the service hotline
        if (t instanceof ApiIssueException) {
            ApiIssueException apiIssueException = (ApiIssueException) t;
            if (apiIssueException.code == 11103) {
                AlertDialogs.showSingleButtonDialog(activity, t.getMessage(), "" + SysConfigStore.getInstance().getHotlines(), "", NoOpDialogCallback.getInstance());
                handled = true;
            }
        }
        if (!handled) {
            activity.onError(t);
        }
    }

    /**
     * Tapping the error dialog's button takes no further action here.
     */
    static void onErrorDialogClick() {}
}
