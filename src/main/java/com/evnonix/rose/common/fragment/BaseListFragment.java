/*
 * Base for fragments that show a paged model in a pull-to-refresh list. getListView finds the list
 * on first use, installs the refresh listener, builds the adapter and binds it to the model.
 * Pull-to-refresh resets and reloads the model, while load-more asks the model for its next page.
 * Two flags record which gesture started the current load, so that model callbacks update the list
 * itself instead of the whole-fragment loading and error states; both flags are cleared when a
 * page arrives or loading fails. The model must be a PageRequestModel and the adapter a
 * PageRequestAdapter, or the casts throw.
 */
package com.evnonix.rose.common.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.evnonix.rose.R;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.view.widget.RefreshListView;

import java.util.List;

public abstract class BaseListFragment extends BaseModelFragment implements
    PageRequestModel.PageRequestModelListener {
  private boolean loadingMore = false;
  private boolean refreshing = false;

  protected RefreshListView listView;

  public final RefreshListView getListView() {
    if (listView == null) {
      // Needs the fragment's view to exist; the list must have id list and be a RefreshListView.
      // Both pull gestures start disabled, and load-more is turned on only once a page reports a
      // next one.
      listView = (RefreshListView) getView().findViewById(R.id.list);
      if (listView != null) {
        listView.setRefreshListViewListener(refreshListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // createAdapter may be overridden, but its result is cast to PageRequestAdapter to attach
        // the model, so an override must still return one.
        BaseListAdapter adapter = createAdapter();
        ((PageRequestAdapter) adapter).setPageRequestModel((PageRequestModel) getModel());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RefreshListView.OnItemClickListener() {
          @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is looked up on the wrapped adapter, not on the header wrapper that the
            // list installs.
            onItemClicked(getListAdapter().getItem(position));
          }
        });
      }
    }
    return listView;
  }

  private RefreshListView.IRefreshListViewListener refreshListener = new
      RefreshListView.IRefreshListViewListener() {
        @Override
        public final void onRefresh() {
          // stopRefresh runs before the reload so the pull header retracts at once; the flags make
          // the reload's start skip the full-screen loading state.
          refreshing = true;
          loadingMore = false;
          getListView().stopRefresh();
          BaseListFragment.this.reloadData();
          BaseListFragment.this.onListRefresh();
        }

        @Override
        public final void onLoadMore() {
          refreshing = false;
          loadingMore = true;
          PageRequestModel model = (PageRequestModel) BaseListFragment.this.getModel();
          model.loadNextPage();
        }
      };

    protected void onItemClicked(Object item) {
    }

    public void onListRefresh() {

    }

  @Override
  public final void reloadData() {
    PageRequestModel model = (PageRequestModel) getModel();
    // Resets the paging model, then defers to the base reload, which calls loadData on the same
    // model.
    model.reset();
    super.reloadData();
  }

  public final BaseListAdapter getListAdapter() {
    // ListView wraps the adapter in a HeaderViewListAdapter when headers or footers exist; this
    // cast assumes RefreshListView always has them.
    return (BaseListAdapter)((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
  }

  protected BaseListAdapter createAdapter() {
    return new PageRequestAdapter<>(getActivity());
  }

  @Override
  public void onModelStartLoad(Model model) {
    // During a pull refresh or a load-more, the list shows its own indicator, so the
    // whole-fragment loading state is skipped.
    if (!refreshing && !loadingMore) {
      super.onModelStartLoad(model);
    }
  }

  @Override
  public final void onModelLoadFailed(Model model, Throwable throwable) {
    getListView().stopRefresh();
    getListView().stopLoadMore();
    // E.g. a failed load-more shows the footer error and keeps the rows; a failed refresh adds
    // nothing; only an ordinary load falls back to the error state and message.
    if (loadingMore) {
      getListView().showLoadMoreError();
    } else if (!refreshing) {
      super.onModelLoadFailed(model, throwable);
    }
    // Cleared only after the branch is chosen, since the branch depends on them.
    refreshing = false;
    loadingMore = false;
  }

  @Override
  public final void onModelRefresh() {
    // Replaces the base state refresh: it only repaints the rows and leaves the state container as
    // it is.
    BaseListAdapter adapter = getListAdapter();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onModelDidLoadPage(int page, List result, boolean hasNextPage) {
    getListView().stopRefresh();
    getListView().stopLoadMore();
    // Load-more stays enabled only while the model reports another page, so the last page disables
    // it.
    if (hasNextPage) {
      getListView().setPullLoadEnable(true);
    } else {
      getListView().setPullLoadEnable(false);
    }
    refreshing = false;
    loadingMore = false;
    getListAdapter().notifyDataSetChanged();
  }
}
