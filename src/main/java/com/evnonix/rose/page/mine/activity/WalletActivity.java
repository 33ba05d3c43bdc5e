/*
 * Shows the wallet balance and repay amount. createModel supplies a loader that the base model
 * activity runs: it requests WalletInfo, stores it, and fills both text views. The withdraw row
 * needs at least one bank card in the cached user detail, otherwise it offers a dialog leading to
 * the bank card screen. The repayment and bank card rows open their screens directly. The activity
 * is registered on the event bus from onCreate to onDestroy, and a WalletChangedEvent makes it
 * reload the data.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseModelActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.RequestModel;
import com.evnonix.rose.page.mine.WalletChangedEvent;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.view.dialog.AlertDialogs;

import java.util.List;

import rx.Observable;

@Route(route = "wallet")
public class WalletActivity extends BaseModelActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.TextViewBalance) TextView mTextViewBalance;
    @Bind(R.id.Repay) TextView mRepay;
    /**
     * Stays null until the first successful load. The withdraw and repayment screens receive
     * whatever value it holds at the moment of the tap.
     */
    private WalletApi.WalletInfo walletInfo;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  创建->初始化.
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar's trailing text is wired to WalletClickListener. openStatement is a static
        // entry point that takes the activity explicitly.
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "钱包", "明细", WalletClickListener.create(this));
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);

        // Registration makes onWalletRefresh receive events. It has to stay paired with the
        // unregister in onDestroy, because Otto rejects unregistering an object that is not
        // registered.
        bus.register(this);
    }

    @Override protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  数据加载.
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected final Model createModel() {
        // WalletInfoLoader is an inner class, so its load callback can write the activity's
        // walletInfo field and bound views.
        return new WalletInfoLoader();
    }

    private final class WalletInfoLoader extends RequestModel {
        @Override protected final Observable<WalletApi.WalletInfo> onCreateLoadDataRequest() {
            return AppComponents.getInstance()
                    .getApiClient()
                    .create(WalletApi.class)
                    .getWalletInfo();
        }

        /**
         * data is the WalletInfo emitted by onCreateLoadDataRequest. It is cached and drawn before
         * super.onLoadSuccess runs, so the views are already filled when the base class handles
         * the success.
         */
        @Override protected final void onLoadSuccess(Object data) {
            WalletApi.WalletInfo walletInfo = (WalletApi.WalletInfo) data;
            WalletActivity.this.walletInfo = walletInfo;
            mTextViewBalance.setText("可用余额: " + MoneyFormatter.format(walletInfo.balance, true));
            // A repay of zero or less shows an empty string rather than a formatted zero. A
            // positive repay shows the formatted amount.
            mRepay.setText(walletInfo.repay > 0 ? "" + MoneyFormatter.format(walletInfo.repay, true) : "");
            super.onLoadSuccess(data);
        }
    }

    @OnClick({R.id.LayoutWithdraw, R.id.LayoutRepayment, R.id.LayoutBankcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutWithdraw:
                // The bank card check reads the cached user detail, not the wallet info. Both a
                // null list and an empty list lead to the confirm dialog. Its cancel action is
                // null, while confirm goes through WalletDialogCallback.
                List bankCards = AccountManager.getInstance().getUserDetail().bank_cards;
                if (bankCards == null || bankCards.size() == 0) {
                    String content = "提现需要添加一张本人的银行卡，您尚未添加银行卡。";
                    AlertDialogs.showConfirmDialog(this, "", content, "去添加", "取消",
                            WalletDialogCallback.create(this),
                            null);
                } else {
                    WalletWithdrawActivity.start(this, walletInfo);
                }
                break;

            case R.id.LayoutRepayment:
                WalletRepaymentActivity.start(this, walletInfo);
                break;

            case R.id.LayoutBankcard:
                WalletBankcardActivity.start(this);
                break;
        }
    }

    static void openStatement(WalletActivity activity) {
        WalletStatementActivity.start(activity);
    }

    /**
     * Sends the user to the bank card screen. This is the target of the confirm action offered
     * when withdrawing without a card.
     */
    static void onWalletDialogConfirm(WalletActivity activity) {
        WalletBankcardActivity.start(activity);
    }

    /**
     * Posted when wallet data changes elsewhere; reloads the balance and repay amount.
     */
    @Subscribe
    public void onWalletRefresh(WalletChangedEvent event) {
        // reload runs the model request again, so onLoadSuccess refreshes both walletInfo and the
        // two text views.
        reload();
    }
}
