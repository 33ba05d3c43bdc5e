package com.dallanex.creditcard.android;

import android.view.View;

final class TitleUpdateCallback implements ViewCallback {
	
	final DallanexActivity host;
	
	TitleUpdateCallback(DallanexActivity activity){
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
