/*
 * List screen of repayments for one item, identified by the "sn" extra. The inner model asks
 * FinancingApi for the plans sorted by repay time, takes the rewards of the first returned project
 * as the list, and reports no further page, so the list loads once. Pull-to-refresh and load-more
 * are turned off. The extracted list is also stored in repayments, the same field that
 * createAdapter hands to the adapter.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.model.Repayment;
import com.evnonix.rose.page.mine.adapter.RepaymentDetailAdapter;

import java.util.List;

import rx.Observable;

@Route(route = "repay/list")
public class RepaymentPlanActivity extends BaseListViewActivity {

    /**
     * Puts "sn" into the intent, which the model reads on each request, and also puts
     * "isComplete".
     */
    public static void start(BaseActivity context, String sn, boolean isComplete) {
        Intent intent = new Intent(context, RepaymentPlanActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("isComplete", isComplete);
        context.startActivity(intent);
    }

    List<Repayment> repayments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "待还款明细");
        setContentView(R.layout.activity_repayment_plan);
        // Text the status view shows when the list comes back empty.
        getStatusView().setEmptyText("还款已完成");
        ButterKnife.bind(this);
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(false);
    }

    @Override
    protected final Model createModel() {
        return new RepaymentPlanModel();
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new RepaymentDetailAdapter(this, repayments, null);
    }

    /**
     * Inner rather than static, so it can read this activity's intent and write its repayments
     * field.
     */
    public class RepaymentPlanModel extends PageRequestModel<Repayment> {

        @Override
        protected Observable createPageLoadRequest(int page, int pageSize) {
            return AppComponents.getInstance().getApiClient()
                    .create(FinancingApi.class)
                    .getRepaymentPlans(getIntent().getStringExtra("sn"), "repay_time_asc", "all");
        }

        @Override
        protected List<Repayment> objectsFromResponse(Object response) {
            FinancingApi.RepaymentProjectResponse projectResponse = (FinancingApi.RepaymentProjectResponse) response;
            // A null or empty project list gives null; otherwise only the first project's rewards
            // are used, so a response with three projects yields the rewards of projects.get(0)
            // alone.
            repayments = (projectResponse.projects == null
                    || projectResponse.projects.size() == 0) ? null :
                    projectResponse.projects.get(0).rewards;
            return repayments;
        }

        @Override
        protected boolean checkHasNextPage(Object response, List pageObjects) {
            // Always false, so no page is requested after the first.
            return false;
        }
    }
}
