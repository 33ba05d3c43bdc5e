/*
 * Pages through the support records of one project, whose serial number arrives in the ProjectSn
 * extra. The base list activity pairs an adapter that draws each record with a request model that
 * fetches pages. Both are inner classes, so the model reads this activity's intent for every
 * request. Each response supplies its records and a has_more flag that decides whether more pages
 * load. onCreate turns on both pull to refresh and pull to load more.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.utils.DateFormatter;
import com.evnonix.rose.utils.MoneyFormatter;

import java.util.List;

import rx.Observable;

@Route(route = "invest/detail")
public class InvestmentDetailActivity extends BaseListViewActivity {
    public static void start(Context context, String projectSn) {
        Intent intent = new Intent(context, InvestmentDetailActivity.class);
        // This key must match the one read in createPageLoadRequest, or the request gets a null
        // project serial.
        intent.putExtra("ProjectSn", projectSn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "支持明细");
        setContentView(R.layout.activity_investment_detail);
        ButterKnife.bind(this);
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new InvestmentDetailAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new InvestmentDetailRequestModel();
    }

    private final class InvestmentDetailAdapter extends PageRequestAdapter {
        public InvestmentDetailAdapter(Context context) {
            super(context, R.layout.listitem_investment_detail);
        }

        @Override
        protected final void onBindView(int position, View view, Object object) {
            final UserApi.InvestmentDetail detail = (UserApi.InvestmentDetail) object;
            setViewText(view, R.id.TextViewTime, DateFormatter.format(detail.create_time, "yyyy-MM-dd HH:mm"));
            // Shows the formatted single reward amount, then "x", then the copy count, so three
            // copies end in "x3".
            setViewText(view, R.id.TextViewAmount, MoneyFormatter.format(detail.reward.amount, true) + "x" + detail.copy);
            // Null or empty readable parts become empty strings, so the text never shows "null".
            // When both parts are empty the line is blank.
            setViewText(view, R.id.TextViewRepayAmount,
                        (TextUtils.isEmpty(detail.rewardReadable) ? "" : detail.rewardReadable) +
                        (TextUtils.isEmpty(detail.rewardExtendReadable) ? "" : detail.rewardExtendReadable));
            setViewText(view, R.id.TextViewRepayTime, DateFormatter.format(detail.reward.repayTime, "yyyy-MM-dd"));
            // The progress section is hidden for the donation and bonus reward types and shown for
            // every other type.
            setViewVisible(view, R.id.LayoutProgress,
                    !(detail.reward.type == Reward.RewardScheme.DONATION.value || detail.reward.type == Reward.RewardScheme.BONUS.value));
            // LastView shows only on the row at position getCount() - 1, the last row the adapter
            // currently holds.
            setViewVisible(view, R.id.LastView, position == getCount() - 1);

            // The status text is always set, but its layout is hidden when the readable status is
            // null or empty.
            setViewText(view, R.id.TextViewAmountStatus, detail.repayStatusReadable);
            boolean statusReadableEmpty = TextUtils.isEmpty(detail.repayStatusReadable);
            setViewVisible(view, R.id.LayoutAmountStatus, !statusReadableEmpty);
        }
    }

    private final class InvestmentDetailRequestModel extends PageRequestModel<UserApi.InvestmentDetail> {
        @Override
        protected final Observable createPageLoadRequest(int pageIndex, int pageSize) {
            // The serial is read from the intent on every page request rather than cached in the
            // model.
            String projectSn = getIntent().getStringExtra("ProjectSn");
            // The server page number is pageIndex + 1, so index 0 asks for page 1. "all" is passed
            // as the last argument.
            return AppComponents.getInstance().getApiClient().create(UserApi.class)
                    .getInvestmentDetails(projectSn, pageIndex + 1, pageSize, "all");
        }

        @Override
        protected final List<UserApi.InvestmentDetail> objectsFromResponse(Object object) {
            UserApi.InvestmentDetailResponse response = (UserApi.InvestmentDetailResponse) object;
            return response.records;
        }

        @Override
        protected final boolean checkHasNextPage(Object object, List objects) {
            UserApi.InvestmentDetailResponse response = (UserApi.InvestmentDetailResponse) object;
            // Only a has_more of exactly 1 allows another page; 0 or any other value stops paging.
            // The parsed list is not consulted.
            return response.page.has_more == 1;
        }
    }
}
