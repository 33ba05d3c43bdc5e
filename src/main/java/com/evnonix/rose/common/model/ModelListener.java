/*
 * Callbacks a model fires on load start, finish, failure and refresh.
 */
package com.evnonix.rose.common.model;

public interface ModelListener {

    void onModelStartLoad(Model model);

    void onModelFinishLoad(Model model);

    void onModelLoadFailed(Model model, Throwable error);

    void onModelRefresh();
}
