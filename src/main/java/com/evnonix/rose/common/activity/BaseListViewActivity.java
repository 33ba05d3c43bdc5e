/*
 * Paged list screen. It finds a RefreshListView with id list, fills it through an adapter bound to
 * the screen's PageRequestModel, and turns pull-to-refresh and load-more gestures into model
 * calls. Model callbacks stop the list's indicators, enable load-more only while more pages exist,
 * and redraw the adapter. Because getModel() and the adapter are cast, createModel must return a
 * PageRequestModel and createAdapter a PageRequestAdapter.
 */
package com.evnonix.rose.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.evnonix.rose.R;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.view.widget.RefreshListView;

import java.util.List;

public abstract class BaseListViewActivity extends BaseModelActivity implements PageRequestModel.PageRequestModelListener {

    /**
     * Found lazily in getListView; it stays null, and each call looks again, while the layout has
     * no list view.
     */
    private RefreshListView listView;
    private boolean loadingMore = false;
    private boolean refreshing = false;

    /**
     * The flags mark which gesture started the current load, so a refresh or load-more shows no
     * full-screen loading or error state; they are cleared when that load ends.
     */
    private RefreshListView.IRefreshListViewListener refreshListener = new RefreshListView.IRefreshListViewListener() {
        @Override
        public final void onRefresh() {
            refreshing = true;
            loadingMore = false;
            // The pull header closes at once, and the reset model then reloads from its first
            // page.
            getListView().stopRefresh();
            reload();
        }

        @Override
        public final void onLoadMore() {
            refreshing = false;
            loadingMore = true;
            ((PageRequestModel) getModel()).loadNextPage();
        }
    };

    public final RefreshListView getListView() {
        if(this.listView == null) {
            this.listView = (RefreshListView) this.findViewById(R.id.list);
            if(this.listView != null) {
                this.listView.setRefreshListViewListener(this.refreshListener);
                // Both gestures start disabled; load-more is turned on by onModelDidLoadPage when
                // the model reports more pages.
                this.listView.setPullLoadEnable(false);
                this.listView.setPullRefreshEnable(false);
                BaseListAdapter adapter = this.createAdapter();
                this.listView.setAdapter(adapter);
                ((PageRequestAdapter) adapter).setPageRequestModel((PageRequestModel) this.getModel());
                this.listView.setOnItemClickListener(new RefreshListView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        BaseListViewActivity.this.onItemClicked(BaseListViewActivity.this.getListAdapter().getItem(position));
                    }
                });
            }
        }

        return this.listView;
    }

    @Override
    public final void reload() {
        ((PageRequestModel) this.getModel()).reset();
        super.reload();
    }

    public final BaseListAdapter getListAdapter() {
        ListAdapter adapter = this.getListView().getAdapter();
        // The list may wrap the adapter in a HeaderViewListAdapter, in which case the inner
        // adapter is returned.
        return adapter instanceof HeaderViewListAdapter?(BaseListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter():(BaseListAdapter) adapter;
    }

    protected BaseListAdapter createAdapter() {
        return new PageRequestAdapter<>(this);
    }

    protected void onItemClicked(Object item) {
    }

    @Override
    public void onModelStartLoad(Model model) {
        // Only initial loads and retries switch to the full-screen loading state; a refresh or
        // load-more keeps the list visible.
        if (!this.refreshing && !this.loadingMore) {
            super.onModelStartLoad(model);
        }
    }

    @Override
    public final void onModelLoadFailed(Model model, Throwable error) {
        this.getListView().stopRefresh();
        this.getListView().stopLoadMore();
        // A failed load-more shows the list's own footer error, and a failed refresh shows
        // nothing. Any other failure goes to the base error state and toast.
        if(this.loadingMore) {
            this.getListView().showLoadMoreError();
        } else if(!this.refreshing) {
            super.onModelLoadFailed(model, error);
        }
        this.refreshing = false;
        this.loadingMore = false;
    }

    @Override
    public final void onModelRefresh() {
        // Unlike the base class, a model refresh only redraws the rows and leaves the view state
        // as it is.
        this.getListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onModelDidLoadPage(int page, List items, boolean hasMore) {
        this.getListView().stopRefresh();
        this.getListView().stopLoadMore();
        // For example, a page with hasMore false turns load-more off, so no request goes past the
        // last page.
        if(hasMore) {
            this.getListView().setPullLoadEnable(true);
        } else {
            this.getListView().setPullLoadEnable(false);
        }
        this.refreshing = false;
        this.loadingMore = false;

        this.getListAdapter().notifyDataSetChanged();
    }
}
