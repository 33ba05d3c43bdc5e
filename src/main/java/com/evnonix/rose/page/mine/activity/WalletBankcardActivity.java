/*
 * Shows the user's bank cards from the cached account detail and lets the user add or unbind one.
 * onCreate binds the views, then refreshCardList chooses between the add-card panel and the list.
 * Adding first checks certification, then opens WalletBankcardAddActivity with request code 100,
 * and the card it returns is appended to the cached bank_cards. A finished certification (code
 * 101) retries the add. Unbinding calls WalletApi.unbindCard and, on success, removes the card
 * from that same cached list; the static methods forward callbacks into private instance handlers.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.page.login.CertificateActivity;
import com.evnonix.rose.page.mine.adapter.BankCardAdapter;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.view.dialog.AlertDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@Route(route = "wallet/band_card")
public class WalletBankcardActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletBankcardActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.ListViewBankcard) ListView mListViewBankcard;
    @Bind(R.id.LayoutAddCard) FrameLayout mLayoutAddCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "银行卡", "操作", BankcardClickListener.create(this));
        setContentView(R.layout.activity_wallet_bankcard);
        ButterKnife.bind(this);
        // mLayoutAddCard is only non-null after ButterKnife.bind, so this listener and
        // refreshCardList must come after it.
        mLayoutAddCard.setOnClickListener(BankcardAddClickListener.create(this));
        refreshCardList();
    }

    void refreshCardList() {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        List<UserDetail.BankCardInfo> cards = userDetail.bank_cards;
        // Null and empty lists are treated alike and show only the add panel. With two cards, say,
        // the panel hides and a fresh BankCardAdapter is set over the same list object.
        if (cards == null || cards.size() == 0) {
            mLayoutAddCard.setVisibility(View.VISIBLE);
            mListViewBankcard.setVisibility(View.GONE);
        } else {
            mLayoutAddCard.setVisibility(View.GONE);
            mListViewBankcard.setVisibility(View.VISIBLE);
            mListViewBankcard.setAdapter(new BankCardAdapter(this, cards));
        }
    }

    /**
     * Writes back the same cached UserDetail object; callers change bank_cards in place first, and
     * this call is how that change reaches updateUserDetail.
     */
    static void saveUserDetail() {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        AccountManager.getInstance().updateUserDetail(userDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100: card added, 101: certification finished
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The key "bankcardInfo" must match the extra that WalletBankcardAddActivity puts in
            // its result.
            UserDetail.BankCardInfo bankcardInfo = (UserDetail.BankCardInfo) data.getSerializableExtra("bankcardInfo");
            // Appends to the cached list (made for the first card), then saves and redraws, so the
            // screen reflects the new card without reloading.
            UserDetail userDetail = AccountManager.getInstance().getUserDetail();
            if (userDetail.bank_cards == null) {
                userDetail.bank_cards = new ArrayList<>();
            }
            userDetail.bank_cards.add(bankcardInfo);
            saveUserDetail();
            refreshCardList();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // After certification the add flow runs again, and addBankcard checks isCertified anew
            // rather than assuming success.
            addBankcard();
        }
    }

    /**
     * Uncertified users get a confirm dialog, and onBankcardDialogConfirm launches
     * CertificateActivity with code 101. Certified users go straight to the add screen, which
     * reports back with code 100.
     */
    void addBankcard() {
        if (!AccountManager.getInstance().isCertified()) {
            AlertDialogs.showConfirmDialog(this, "", "请先完成实名认证,才能添加银行卡", "去认证", "取消",
                    BankcardDialogCallback.create(this), null);
        } else {
            WalletBankcardAddActivity.start(this);
        }
    }

    /**
     * Option 0 is unbind and option 1 is cancel; onUnbindDialogClick depends on this order.
     */
    private void showUnbindDialog() {
        AlertDialogs.showActionSheet(this, Arrays.asList(new String[]{"解除绑定", "取消"}),
                BankcardDialogClickListener.create(this));
    }

    /**
     * This static entry point and the four below it each forward to a private instance method of
     * the given activity.
     */
    static void onBankcardClick(WalletBankcardActivity activity) {
        activity.showUnbindDialog();
    }

    static void onBankcardDialogConfirm(WalletBankcardActivity activity) {
        CertificateActivity.launch(activity, 101);
    }

    static void onBankcardDialogClick(WalletBankcardActivity activity, DialogInterface dialog, int which) {
        activity.onUnbindDialogClick(dialog, which);
    }

    static void onUnbindSuccess(WalletBankcardActivity activity, ArrayList<UserDetail.BankCardInfo> cards, UserDetail.BankCardInfo info) {
        activity.onCardUnbound(cards, info);
    }

    static void showBankcardError(WalletBankcardActivity activity, Throwable e) {
        activity.onUnbindError(e);
    }

    /**
     * cards is the list held by the cached UserDetail, so removing the card and saving updates the
     * account copy before the redraw.
     */
    private void onCardUnbound(ArrayList<UserDetail.BankCardInfo> cards, UserDetail.BankCardInfo info) {
        dismissLoading();
        cards.remove(info);
        saveUserDetail();
        refreshCardList();
        ToastUtils.showToast(this, "解除绑定成功");
    }

    private void onUnbindError(Throwable e) {
        dismissLoading();
        onError(e);
    }

    /**
     * Only the first cached card is sent to unbindCard, along with the value 2 and its
     * bank_card_id. The loading indicator is shown before subscribing, and both the success and
     * the error path dismiss it. With no cards, nothing is requested and the sheet just closes.
     */
    private void onUnbindDialogClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ArrayList<UserDetail.BankCardInfo> cards = AccountManager.getInstance().getUserDetail().bank_cards;
            if (cards != null && cards.size() != 0) {
                UserDetail.BankCardInfo info = cards.get(0);
                showLoading("", false);
                // Results are observed on the main thread because both handlers touch views, and
                // the subscription is registered through addSubscription.
                addSubscription(AppComponents.getInstance().getApiClient().create(WalletApi.class)
                        .unbindCard(2, info.bank_card_id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BankcardUnboundAction.create(this, cards, info), BankcardErrorAction.create(this)));
            }
            dialog.dismiss();
        } else if (which == 1) {
            dialog.dismiss();
        }
    }

}
