/*
 * ViewCallback that records analytics page timing: it ends the page the navigator still holds as
 * current and starts the incoming one, naming both through PageTitles. It relies on being called
 * before PageNavigator changes its current view.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class PageShownCallback implements ViewCallback {
	
	final DallanexActivity host;
	
	PageShownCallback(DallanexActivity activity){
		host = activity;
	}

    @Override
    public final void onViewShown(View view) {
        View prevView = host.getPageNavigator().getCurrentView();
        if(prevView != null){
        	Analytics.onPageEnd(host, PageTitles.titleFor(prevView.getClass()));
        }
        Analytics.onPageStart(host, PageTitles.titleFor(view.getClass()));
    }
}
