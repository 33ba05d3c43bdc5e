/*
 * Contract for a loadable data source: listeners, load-state queries, starting and cancelling a
 * load, last error.
 */
package com.evnonix.rose.common.model;

public interface Model {

    void addListener(ModelListener listener);

    void removeListener(ModelListener listener);

    boolean isDataLoaded();

    boolean isLoadingData();

    boolean isDataOutdated();

    void loadData();

    Throwable getError();

    void cancelLoad();
}
