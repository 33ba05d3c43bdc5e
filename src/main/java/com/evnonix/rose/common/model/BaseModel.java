/*
 * Supplies the listener list and last error that the models here share, plus defaults that report
 * nothing loaded, loading or outdated. The notify methods loop over a copy from getAllListeners,
 * so a listener may add or remove listeners during a callback without disturbing the loop.
 */
package com.evnonix.rose.common.model;

import java.util.ArrayList;
import java.util.List;

public class BaseModel implements Model {

    protected Throwable mError;
    private List<ModelListener> mModelListeners;

    public BaseModel() {
        mModelListeners = new ArrayList<>();
    }

    @Override
    public void addListener(ModelListener listener) {
        // Duplicates are allowed; a listener added twice is called twice per event.
        mModelListeners.add(listener);
    }

    @Override
    public void removeListener(ModelListener listener) {
        // Removes only the first matching entry.
        mModelListeners.remove(listener);
    }

    public void removeAllListeners() {
        mModelListeners.clear();
    }

    @Override
    public boolean isDataLoaded() {
        return false;
    }

    @Override
    public boolean isLoadingData() {
        return false;
    }

    @Override
    public boolean isDataOutdated() {
        return false;
    }

    @Override
    public void loadData() {
        // Subclasses call this first so a new load starts with no stale error.
        mError = null;
    }

    @Override
    public Throwable getError() {
        return mError;
    }

    @Override
    public void cancelLoad() {
    }

    protected void notifyModelStartLoad() {
        for (ModelListener listener : getAllListeners()) {
            listener.onModelStartLoad(this);
        }
    }

    protected void notifyModelFinishLoad() {
        for (ModelListener listener : getAllListeners()) {
            listener.onModelFinishLoad(this);
        }
    }

    protected void notifyModelLoadFailed(Throwable error) {
        for (ModelListener listener : getAllListeners()) {
            listener.onModelLoadFailed(this, error);
        }
    }

    protected void notifyModelRefresh() {
        for (ModelListener listener : getAllListeners()) {
            listener.onModelRefresh();
        }
    }

    protected List<ModelListener> getAllListeners() {
        return new ArrayList<>(mModelListeners);
    }
}
