package com.dallanex.creditcard.android;

import android.view.View;

final class TitleUpdateCallback implements ViewCallback {
	
	final BankActivity host;
	
	TitleUpdateCallback(BankActivity activity){
		host = activity;
	}

    @Override
    public final void onViewShown(View view) {
        View prevView = host.hostActivity.getPageNavigator().getCurrentView();
        if(prevView != null){
        	Analytics.onPageEnd(host.hostActivity, PageTitles.titleFor(prevView.getClass()));
        }
        Analytics.onPageStart(host.hostActivity, PageTitles.titleFor(view.getClass()));
    }
}
