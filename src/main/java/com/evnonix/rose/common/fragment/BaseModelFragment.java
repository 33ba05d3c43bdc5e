/*
 * Binds a fragment to one data model and mirrors the model's status in the state container.
 * getModel creates the model on first use through createModel and subscribes this fragment. It
 * starts a load when nothing is loaded or loading, or when loaded data is reported outdated. Each
 * model callback recomputes the displayed state, and load failures also show the error message;
 * tapping the error view reloads. onDestroy detaches the model and cancels its load.
 */
package com.evnonix.rose.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.ModelListener;

public class BaseModelFragment extends BaseFragment implements ModelListener {
    protected Model model;

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the error view retries through reloadData.
        getStateView().getErrorView().setOnClickListener(ReloadClickListener.create(this));
    }

    @Override public void onStart() {
        super.onStart();
        // Called for its side effect: makes sure the model exists and triggers its first load when
        // the fragment starts.
        getModel();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        detachModel();
    }

    /**
     * Returning null leaves the fragment without a model, and getModel tries creation again on
     * every call; refreshState needs a non-null model.
     */
    protected Model createModel() {
        return null;
    }

    @Override public void onModelStartLoad(Model model) {
        refreshState();
    }

    @Override
    public final void onModelFinishLoad(Model model) {
        refreshState();
    }

    @Override
    public void onModelLoadFailed(Model model, Throwable throwable) {
        refreshState();
        showErrorMessage(throwable);
    }

    @Override public void onModelRefresh() {
        refreshState();
    }

    public final Model getModel() {
        if (model == null) {
            Model newModel = createModel();
            detachModel();
            model = newModel;
            if (model != null) {
                model.addListener(this);
                boolean loading = newModel.isLoadingData();
                boolean loaded = newModel.isDataLoaded();
                // E.g. a fresh model, neither loading nor loaded, loads now; one already loading
                // is left alone; a loaded one reloads only if outdated.
                if (!loading && !loaded) {
                    newModel.loadData();
                } else if (!loading) {
                    if (newModel.isDataOutdated()) {
                        newModel.loadData();
                    }
                }
            }
        }
        return model;
    }

    public void reloadData() {
        if (model != null) {
            model.loadData();
        }
    }

    private void detachModel() {
        if (model != null) {
            model.removeListener(this);
            // Cancelling keeps an in-flight load from calling back after the fragment goes away.
            model.cancelLoad();
        }
    }

    protected void refreshState() {
        // Priority order: loading beats error, error beats loaded data, and empty is the fallback;
        // e.g. a model loading again after a failure shows loading, not the error.
        if (getModel().isLoadingData()) {
            showLoading();
        } else if (getModel().getError() != null) {
            showError();
        } else if (getModel().isDataLoaded()) {
            showContent();
        } else {
            showEmpty();
        }
    }
}
