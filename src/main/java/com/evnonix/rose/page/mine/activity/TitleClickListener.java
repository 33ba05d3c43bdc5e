package com.evnonix.rose.page.mine.activity;

import android.view.View;

import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.page.project.activity.WebDetailActivity;

/**
 * Opens the project page of the row whose title was tapped.
 */
final class TitleClickListener implements View.OnClickListener {
    private final CollectionListActivity.CollectionListAdapter adapter;
    private final UserApi.CollectionProject project;

    private TitleClickListener(CollectionListActivity.CollectionListAdapter adapter, UserApi.CollectionProject project) {
        this.adapter = adapter;
        this.project = project;
    }

    public static View.OnClickListener create(CollectionListActivity.CollectionListAdapter adapter, UserApi.CollectionProject project) {
        return new TitleClickListener(adapter, project);
    }

    @Override
    public final void onClick(View v) {
        // The adapter's context must be a BaseActivity, or the cast throws ClassCastException. sn
        // and link are read at click time, so the row's current values are used.
        WebDetailActivity.start((BaseActivity) adapter.mContext, project.sn, project.link);
    }
}
