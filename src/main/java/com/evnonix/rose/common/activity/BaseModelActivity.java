/*
 * Binds a Model to the activity's lifecycle. The model is created and listened to in onCreate,
 * loaded on the first start, auto-refreshed only between resume and pause, and released on
 * destroy. Model callbacks feed refreshView, which maps the model's state onto the status view,
 * and load failures also go to onError. Clicking the error view reloads.
 */
package com.evnonix.rose.common.activity;

import android.os.Bundle;

import com.evnonix.rose.common.model.AutoRefreshModel;
import com.evnonix.rose.common.model.BaseModel;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.ModelListener;

public class BaseModelActivity extends BaseActivity implements ModelListener {
    private Model model;
    private boolean loadOnStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Model newModel = this.createModel();
        // Any previous model is released before the new one is stored, so the activity listens to
        // one model at a time.
        releaseModel();
        this.model = newModel;
        if(this.model != null) {
            this.model.addListener(this);
        }

        this.getStatusView().getErrorView().setOnClickListener(RetryClickListener.forActivity(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads only when the model is idle and has no data or outdated data. loadOnStart is
        // cleared afterwards, so later starts, such as returning from another screen, do not load
        // again unless shouldLoadOnStart is overridden.
        if (shouldLoadOnStart()) {
            if (model != null) {
                boolean loadingData = model.isLoadingData();
                boolean dataLoaded = model.isDataLoaded();
                if(!loadingData && !dataLoaded) {
                    model.loadData();
                } else if(!loadingData && model.isDataOutdated()) {
                    model.loadData();
                }
            }

            loadOnStart = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes are scheduled only while the screen is in the foreground; onPause cancels
        // them.
        if(this.model instanceof AutoRefreshModel) {
            ((AutoRefreshModel) this.model).scheduleRefresh();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(this.model instanceof AutoRefreshModel) {
            ((AutoRefreshModel) this.model).cancelRefresh();
        }

    }

    protected boolean shouldLoadOnStart() {
        return this.loadOnStart;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks into the destroyed activity and cancels any load in flight.
        releaseModel();
    }

    @Override
    public void onModelStartLoad(Model model) {
        this.refreshView();
    }

    @Override
    public void onModelFinishLoad(Model model) {
        this.refreshView();
    }

    @Override
    public void onModelLoadFailed(Model model, Throwable error) {
        this.refreshView();
        this.onError(error);
    }

    @Override
    public void onModelRefresh() {
        this.refreshView();
    }

    public final Model getModel() {
        return this.model;
    }

    public void reload() {
        if(this.model != null) {
            this.model.loadData();
        }

    }

    protected Model createModel() {
        // The default model reports its data as loaded, so screens without their own model show
        // their content at once.
        return new BaseModel() {
            @Override
            public final boolean isDataLoaded() {
                return true;
            }
        };
    }

    private void releaseModel() {
        if(this.model != null) {
            this.model.removeListener(this);
            this.model.cancelLoad();
        }

    }

    private void refreshView() {
        // Precedence is loaded, then loading, then error, then empty. For example, a reload while
        // data is loaded keeps the content shown rather than the loading state. Only model
        // callbacks call this, so the model is set.
        if(this.model.isDataLoaded()) {
            this.showContent();
        } else if(this.model.isLoadingData()) {
            this.showLoadingState();
        } else if(this.model.getError() != null) {
            this.showErrorState();
        } else {
            this.showEmpty();
        }

    }
}
