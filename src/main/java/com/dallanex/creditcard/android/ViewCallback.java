/*
 * Hook that PageNavigator calls with the view about to be shown, or with null when going back from
 * an empty history.
 */
package com.dallanex.creditcard.android;

import android.view.View;

public interface ViewCallback {

	//当显示View的时候，调用这个函数
	public void onViewShown(View view);
}
