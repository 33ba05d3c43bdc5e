/*
 * Lists wallet income and expense entries page by page, with totals shown above the list. The base
 * list activity drives StatementModel, which calls getWalletStatement, keeps the last parsed
 * response and reports whether more pages exist. StatementAdapter renders each Statement row, and
 * onModelFinishLoad writes the income and expend totals from that kept response.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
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

@Route(route = "wallet/expenditures")
public class WalletStatementActivity extends BaseListViewActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletStatementActivity.class);
        context.startActivity(intent);
    }

    private final class StatementAdapter extends PageRequestAdapter {
        /**
         * Holds the margin_page inset that is applied to dividers between rows.
         */
        private int dividerMargin;

        public StatementAdapter(Context context) {
            super(context, R.layout.listitem_wallet_statement);
            dividerMargin = WalletStatementActivity.this.getResources().getDimensionPixelSize(R.dimen.margin_page);
        }

        @Override
        protected void onBindView(int position, View view, Object item) {
            WalletApi.Statement s = (WalletApi.Statement) item;
            super.onBindView(position, view, item);
            // The first row's top divider and the last row's bottom divider run full width (margin
            // 0); every other divider is inset on both sides by dividerMargin.
            setHorizontalMargins(get(view, R.id.TopDivider), position == 0 ? 0 : dividerMargin);
            setHorizontalMargins(get(view, R.id.BottomDivider), position == getCount() - 1 ? 0 : dividerMargin);
            setViewText(view, R.id.TextViewTitle, s.type_readable);
            setViewText(view, R.id.TextViewTime, DateFormatter.format(s.time, "yyyy-MM-dd HH:mm"));
            // flag 0 gets a "+" prefix and any other value gets "-", followed by a space and the
            // formatted amount.
            setViewText(view, R.id.TextViewAmount, (s.flag == 0 ? "+" : "-") + " " + MoneyFormatter.format(s.amount, true));
            setViewVisible(view, R.id.LastView, position == getCount() - 1);
        }

        private void setHorizontalMargins(View view, int margin) {
            // Assumes the divider's layout params are MarginLayoutParams; any other type would
            // fail this cast.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            view.setLayoutParams(params);
        }
    }


    private final class StatementModel extends PageRequestModel<WalletApi.Statement> {

        /**
         * Set by objectsFromResponse on each parsed page, so it holds the latest response, whose
         * totals onModelFinishLoad reads.
         */
        public WalletApi.StatementResponse response;

        @Override
        protected Observable createPageLoadRequest(int offset, int limit) {
            // The offset is raised by one before the call, so an offset of 0 is sent as 1; limit
            // is passed unchanged.
            return AppComponents.getInstance().getApiClient().create(WalletApi.class).getWalletStatement(offset + 1, limit);
        }

        @Override
        protected List<WalletApi.Statement> objectsFromResponse(Object response) {
            this.response = (WalletApi.StatementResponse) response;
            return this.response.statements;
        }

        @Override
        protected boolean checkHasNextPage(Object response, List list) {
            // More pages are reported only when has_more equals 1; any other value ends paging.
            return ((WalletApi.StatementResponse) response).page.has_more == 1;
        }

    }

    @Bind(R.id.TextViewIncome) TextView mTextViewIncome;
    @Bind(R.id.TextExpenditure) TextView mTextExpenditure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "收支明细");
        setContentView(R.layout.activity_wallet_statement);
        ButterKnife.bind(this);
        getStatusView().setEmptyText("暂无收支");
        // Refresh is off and load-more is on, so further pages come from load-more.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(true);
    }

    @Override
    public final void onModelFinishLoad(Model model) {
        // The cast and the read of response assume objectsFromResponse has already run for this
        // model.
        super.onModelFinishLoad(model);
        StatementModel statementModel = (StatementModel) model;
        mTextViewIncome.setText("收入: " + MoneyFormatter.format(statementModel.response.income, true));
        mTextExpenditure.setText("支出: " + MoneyFormatter.format(statementModel.response.expend, true));
    }

    @Override
    protected final Model createModel() {
        return new StatementModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new StatementAdapter(this);
    }

}
