/*
 * Paged list of the user's withdraw records with pull-to-refresh and load-more. The overrides
 * createModel and createAdapter supply the model and adapter for BaseListViewActivity. The model
 * turns each page request into a WalletApi.getWithdrawList call and pulls the records and the
 * has-more flag from the WithdrawListResponse. The adapter fills one row per WalletApi.Withdraw,
 * with the status deciding which rows show and the status text color.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.utils.DateFormatter;
import com.evnonix.rose.utils.MoneyFormatter;

import java.util.List;

import rx.Observable;

@Route(route = "wallet/withdraw/records")
public class WalletWithdrawListActivity extends BaseListViewActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletWithdrawListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "");

        setContentView(R.layout.activity_wallet_withdraw_list);
        ButterKnife.bind(this);

        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
    }

    @Override
    protected final Model createModel() {
        return new WithdrawPageRequestModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new WithdrawListAdapter(this);
    }

    /**
     * Both objectsFromResponse and checkHasNextPage cast the untyped response to
     * WithdrawListResponse, so the request must emit that type.
     */
    private final class WithdrawPageRequestModel extends PageRequestModel<WalletApi.Withdraw> {
        @Override
        protected final Observable createPageLoadRequest(int from, int pageSize) {
            return AppComponents.getInstance().getApiClient().create(WalletApi.class)
                  .getWithdrawList(from + 1, pageSize, "ctime_desc", "all");
        }

        @Override
        protected final List<WalletApi.Withdraw> objectsFromResponse(Object response) {
            return ((WalletApi.WithdrawListResponse) response).records;
        }

        @Override
        protected final boolean checkHasNextPage(Object response, List objects) {
            return ((WalletApi.WithdrawListResponse) response).page.has_more == 1;
        }
    }

    private final class WithdrawListAdapter extends PageRequestAdapter {
        public WithdrawListAdapter(Context context) {
            super(context, R.layout.listitem_wallet_withdraw);
        }

        @Override
        protected final void onBindView(int position, View view, Object object) {
            // The cast matches the element type the model returns from records.
            WalletApi.Withdraw withdraw = (WalletApi.Withdraw) object;

            setViewText(view, R.id.TextViewStatus, withdraw.status_readable);
            setViewText(view, R.id.TextViewReason, withdraw.remark);
            setViewText(view, R.id.TextViewAmount, MoneyFormatter.format(withdraw.amount, true));
            // The card text is the suffix followed by the bank name in parentheses, e.g. suffix
            // 1234 and bank name Bank give "1234 (Bank)".
            setViewText(view, R.id.TextViewCardNo, "" + withdraw.bank_card_suffix_4 + " (" + withdraw.bank_name + ")");

            String timeTextTitle = "";
            switch (withdraw.status) {
            case 35:
                timeTextTitle = "";
                break;
            case 55:
                timeTextTitle = "";
                break;
            case 100:
                timeTextTitle = "";
                break;
            }
            setViewText(view, R.id.TextViewTimeTitle, timeTextTitle);

            // update_time feeds the time row, which is toggled below, while the apply time from
            // create_time gets no visibility toggle here.
            setViewText(view, R.id.TextViewTime, DateFormatter.format(withdraw.update_time, ""));
            setViewText(view, R.id.TextViewApplyTime, DateFormatter.format(withdraw.create_time, ""));

            // Status 35 or 55 shows both the reason and time rows; status 100 shows only the time
            // row; any other status hides both.
            setViewVisible(view, R.id.LayoutReason, withdraw.status == 35
                  || withdraw.status == 55);
            setViewVisible(view, R.id.LayoutTime, withdraw.status == 35
                  || withdraw.status == 55
                  || withdraw.status == 100);
            TextView textViewStatus = (TextView) get(view, R.id.TextViewStatus);
            // The status text is red for 35 and 55 and green_light for every other status,
            // including 100 and unknown ones; WalletWithdrawListActivity.this reaches the outer
            // activity's resources from this non-static inner adapter.
            if (withdraw.status == 35
                  || withdraw.status == 55) {
                textViewStatus.setTextColor(WalletWithdrawListActivity.this.getResources().getColor(R.color.red));
            } else {
                textViewStatus.setTextColor(WalletWithdrawListActivity.this.getResources().getColor(R.color.green_light));
            }
        }
    }
}
