package com.evnonix.rose.page.mine.activity;

import android.view.View;

import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.common.activity.BaseActivity;

/**
 * Opens the repayment plan of the row's project.
 */
final class RepaymentPlanClickListener implements View.OnClickListener {
    private final CollectionListActivity.CollectionListAdapter adapter;
    private final UserApi.CollectionProject project;

    private RepaymentPlanClickListener(CollectionListActivity.CollectionListAdapter adapter, UserApi.CollectionProject project) {
        this.adapter = adapter;
        this.project = project;
    }

    public static View.OnClickListener create(CollectionListActivity.CollectionListAdapter adapter, UserApi.CollectionProject project) {
        return new RepaymentPlanClickListener(adapter, project);
    }

    @Override
    public final void onClick(View v) {
        // The cast requires the adapter's context to be a BaseActivity. The repay-complete flag is
        // read at click time and passed to the plan screen.
        RepaymentPlanActivity.start((BaseActivity) adapter.mContext, project.sn, project.isRepayComplete());
    }
}
