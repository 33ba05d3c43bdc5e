package com.evnonix.rose.page.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.model.Repayment;
import com.evnonix.rose.model.RepaymentDetails;
import com.evnonix.rose.page.mine.adapter.RepaymentDetailAdapter;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Repays the collector's due repayments from the wallet balance: the user selects rows (or all),
 * confirms, and the selected repayments are paid in one request.
 */
@Route(route = "wallet/repay")
public class WalletRepaymentActivity extends BaseActivity implements RepaymentDetailAdapter.OnItemSelect {

    public static void start(Context context, WalletApi.WalletInfo walletInfo) {
        Intent intent = new Intent(context, WalletRepaymentActivity.class);
        intent.putExtra("walletInfo", walletInfo);
        context.startActivity(intent);
    }

    @Bind(R.id.TotalMoney) TextView mTotalMoney;
    @Bind(R.id.BottomSelect) ImageView mBottomSelect;
    ListView mListViewRepayment;

    private WalletApi.WalletInfo walletInfo;
    private List<Repayment> repayments = new ArrayList<>();
    private RepaymentDetailAdapter adapter;
    private long totalMoney;
    private boolean allSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "还款");
        setContentView(R.layout.activity_wallet_repayment);
        ButterKnife.bind(this);
        mListViewRepayment = (ListView) findViewById(R.id.ListViewRepayment);
        // This is null when the activity is started without the extra; the confirm dialog then
        // leaves out the balance line.
        walletInfo = (WalletApi.WalletInfo) getIntent().getSerializableExtra("walletInfo");
        getStatusView().setEmptyText("暂无待还款项");
        getStatusView().getErrorView().setOnClickListener(v -> executeLoadDataTask(this));
        // The first load is posted rather than run here, so it starts only after onCreate has
        // returned.
        new Handler().post(ReloadRepaymentTask.create(this));
    }

    /**
     * Loads the due repayments of all the user's projects into one list; selections start empty.
     */
    static void executeLoadDataTask(WalletRepaymentActivity activity) {
        activity.showLoadingState();
        activity.addSubscription(AppComponents.getInstance().getApiClient().create(FinancingApi.class)
                .getPendingRepayments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> activity.onRepaymentsLoaded(response), e -> {
                    activity.showErrorState();
                    activity.onError(e);
                }));
    }

    private void onRepaymentsLoaded(FinancingApi.RepaymentProjectResponse response) {
        // A fresh list replaces the old one, so selections from an earlier load are dropped. Null
        // projects or rewards are skipped.
        repayments = new ArrayList<>();
        if (response.projects != null) {
            for (FinancingApi.RepaymentProject project : response.projects) {
                if (project.rewards != null) {
                    repayments.addAll(project.rewards);
                }
            }
        }
        // A new adapter is made on each load because repayments now refers to a new list.
        adapter = new RepaymentDetailAdapter(this, repayments, this);
        mListViewRepayment.setAdapter(adapter);
        updateTotal();
        if (repayments.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onItemSelect(View v, Repayment repayment) {
        repayment.isSelect = !repayment.isSelect;
        updateTotal();
    }

    /**
     * Sums the selected amounts and sets the select-all icon on when every row is selected.
     */
    private void updateTotal() {
        totalMoney = 0;
        // An empty list never counts as all selected, so the select-all icon stays off when there
        // are no rows.
        allSelected = repayments.size() > 0;
        for (Repayment repayment : repayments) {
            if (repayment.isSelect) {
                // Example: selected rows of 1500 and 2500 plus one unselected row give a total of
                // 4000 and leave allSelected false.
                totalMoney += repayment.amount;
            } else {
                allSelected = false;
            }
        }
        mTotalMoney.setText(MoneyFormatter.format(totalMoney, true));
        mBottomSelect.setImageResource(allSelected ? R.drawable.repayment_select : R.drawable.repayment_unselect);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.BottomSelect, R.id.Repay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BottomSelect:
                // If every row is already selected, all rows are cleared; otherwise all rows are
                // selected.
                boolean select = !allSelected;
                for (Repayment repayment : repayments) {
                    repayment.isSelect = select;
                }
                updateTotal();
                break;

            case R.id.Repay:
                // A zero total means nothing is selected or the selected amounts sum to zero; in
                // that case no request is sent.
                if (totalMoney <= 0) {
                    ToastUtils.showToast(this, "请选择要还款的项目");
                    return;
                }
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show(), so it replaces the content the dialog installs
        // when it is shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog closes only through its two buttons; outside taps and the back key are
        // ignored.
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_style_confirm);
        TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        TextView messageTV = (TextView) dialog.findViewById(R.id.message);
        TextView negativeButton = (TextView) dialog.findViewById(R.id.btn_confirm_left);
        TextView positiveButton = (TextView) dialog.findViewById(R.id.btn_confirm_right);
        titleTV.setText("确认还款");
        String message = "本次从钱包余额还款 " + MoneyFormatter.format(totalMoney, true);
        if (walletInfo != null) {
            message += "\n可用余额: " + MoneyFormatter.format(walletInfo.balance, true);
        }
        messageTV.setText(message);
        negativeButton.setText("取消");
        positiveButton.setText("确认还款");
        negativeButton.setOnClickListener(DismissDialogClickListener.create(dialog));
        positiveButton.setOnClickListener(RepaymentConfirmClickListener.create(this, dialog));
    }

    static void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Pays every selected repayment, sent as the comma-separated ids of their details, with the
     * total shown on screen.
     */
    static void onRepaymentConfirm(WalletRepaymentActivity activity, AlertDialog dialog) {
        StringBuilder ids = new StringBuilder();
        // Only selected rows add ids. A selected row with null details adds no ids, but its amount
        // still counts in totalMoney.
        for (Repayment repayment : activity.repayments) {
            if (repayment.isSelect && repayment.details != null) {
                for (RepaymentDetails details : repayment.details) {
                    // Commas go only between ids: details 7, 8 and 9 give "7,8,9".
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(details.id);
                }
            }
        }
        activity.showLoading("正在还款", false);
        activity.addSubscription(AppComponents.getInstance().getApiClient().create(FinancingApi.class)
                .repay(ids.toString(), activity.totalMoney)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RepaymentResultAction.create(activity, dialog), RepaymentErrorAction.create(activity)));
    }

    static void onRepaymentResult(WalletRepaymentActivity activity, AlertDialog dialog, FinancingApi.RepaymentResult result) {
        // The completion screen shows the amount returned by the server, not totalMoney.
        dialog.dismiss();
        activity.dismissLoading();
        WalletRepaymentCompleteActivity.start(activity, MoneyFormatter.format(result.amount, true), result.description);
        activity.finish();
    }

    static void onRepaymentError(WalletRepaymentActivity activity, Throwable t) {
        // On failure the confirm dialog stays open, so the user can confirm again or cancel.
        activity.dismissLoading();
        activity.onError(t);
    }
}
