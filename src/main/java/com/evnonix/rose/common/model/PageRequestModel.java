/*
 * Loads a list page by page. Each request asks the subclass for page mCurrentPage of mPageSize
 * items, and the items are appended to mObjects, which a page-0 result clears first. loadNextPage
 * advances the page and reloads, a failure moves it back, and listeners implementing
 * PageRequestModelListener are told after each page.
 */
package com.evnonix.rose.common.model;

import com.evnonix.rose.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class PageRequestModel<T> extends RequestModel {

    private static final int DEFAULT_PAGE_SIZE = 20;

    protected int mCurrentPage;
    protected int mPageSize;
    protected boolean mHasNextPage = false;
    protected ArrayList<T> mObjects;

    public PageRequestModel(int pageSize) {
        mObjects = new ArrayList<>();
        mPageSize = pageSize;
        innerReset();
    }

    public PageRequestModel() {
        this(DEFAULT_PAGE_SIZE);
    }

    public ArrayList<T> getObjects() {
        return mObjects;
    }

    public boolean isLoadingNextPage() {
        // Page 0 is the first page, so any load past it counts as a next-page load.
        return isLoadingData() && mCurrentPage != 0;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public boolean isDataLoaded() {
        // Based on the list, not the response, so a page-0 result with no items reads as not
        // loaded.
        return mObjects != null && mObjects.size() > 0;
    }

    @Override
    protected Observable onCreateLoadDataRequest() {
        return this.createPageLoadRequest(mCurrentPage, mPageSize);
    }

    private void innerReset() {
        mCurrentPage = 0;
        mHasNextPage = false;
    }

    /**
     * Only the page counters reset; mObjects stays until the next page-0 result clears it.
     */
    public void reset() {
        innerReset();
    }

    public void refresh() {
        notifyModelRefresh();
    }

    public void loadNextPage() {
        // Ignored while a load runs, so the page cannot advance twice; mHasNextPage is not
        // checked.
        if (!isLoadingData()) {
            mCurrentPage++;
            loadData();
        }
    }

    @Override
    protected void onLoadSuccess(Object response) {
        List<T> objects = objectsFromResponse(response);
        // A page-0 load replaces the items collected so far.
        if (mCurrentPage == 0) {
            mObjects.clear();
        }
        if (objects == null) {
            objects = new ArrayList<>();
        }
        mObjects.addAll(objects);
        mHasNextPage = checkHasNextPage(response, objects);
        notifyDidLoadPageObjects(mCurrentPage, mObjects, mHasNextPage);
        super.onLoadSuccess(response);
    }

    @Override
    protected void onLoadFailed(Throwable e) {
        // Undoes the increment from loadNextPage: a failed page-1 load returns to 0, and a failed
        // page-0 load gives -1, clamped to 0.
        mCurrentPage--;
        if (mCurrentPage < 0) {
            mCurrentPage = 0;
        }
        super.onLoadFailed(e);
    }

    protected abstract Observable createPageLoadRequest(int currentPage, int pageSize);

    protected abstract List<T> objectsFromResponse(Object response);

    protected boolean checkHasNextPage(Object response, List pageObjects) {
        // A full page suggests more: with 20 per page, 20 items give true and 19 give false.
        return pageObjects.size() >= mPageSize;
    }

    public interface PageRequestModelListener<T> extends ModelListener {

        void onModelDidLoadPage(int page, List<T> pageObjects, boolean hasNextPage);
    }

    /**
     * The list passed is the whole accumulated mObjects, not only the page just loaded.
     */
    public void notifyDidLoadPageObjects(int page, List<T> pageObjects, boolean hasNextPage) {
        for (ModelListener listener : getAllListeners()) {
            if (listener instanceof PageRequestModelListener) {
                ((PageRequestModelListener)listener).onModelDidLoadPage(
                        page, pageObjects, hasNextPage);
            }
        }
    }
}
