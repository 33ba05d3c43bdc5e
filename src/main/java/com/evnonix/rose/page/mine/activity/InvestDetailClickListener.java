package com.evnonix.rose.page.mine.activity;

import android.view.View;

import com.evnonix.rose.api.UserApi;

/**
 * Opens the list of contributions to the row's project.
 */
final class InvestDetailClickListener implements View.OnClickListener {
    private final CollectionListActivity.CollectionListAdapter adapter;
    private final UserApi.CollectionProject project;

    private InvestDetailClickListener(CollectionListActivity.CollectionListAdapter adapter, UserApi.CollectionProject project) {
        this.adapter = adapter;
        this.project = project;
    }

    public static View.OnClickListener create(CollectionListActivity.CollectionListAdapter adapter, UserApi.CollectionProject project) {
        return new InvestDetailClickListener(adapter, project);
    }

    @Override
    public final void onClick(View v) {
        // Both mContext and project.sn are read when the click happens, not when the listener is
        // built, so later changes to either are picked up.
        InvestmentDetailActivity.start(adapter.mContext, project.sn);
    }
}
