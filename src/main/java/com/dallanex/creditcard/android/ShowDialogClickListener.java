/*
 * On click, opens a dialog holding OrderSummaryView's detail view, sized to the screen width less
 * 32 dip and shifted up. Tapping the detail view or outside the dialog cancels it, and
 * cancellation is reported through DetailCancelListener.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class ShowDialogClickListener implements View.OnClickListener {

	/**
	 * 包含的View
	 */
	final OrderSummaryView owner;
	
	/**
	 * 收银台
	 */
	final DallanexActivity activity;

	ShowDialogClickListener(OrderSummaryView owner,
			DallanexActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) 
	{
		AlertDialog dialog = new AlertDialog.Builder(owner.activity).create();	
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();			
		// Window features must be requested before show() adds the dialog's content, or the
		// request fails.
		window.requestFeature(1);
		dialog.show();
		dialog.getWindow().setLayout(owner.activity.getScreenWidth()-DensityUtil.dipToPx(owner.activity,32.0F), -2);
		View detailView = owner.createDetailView();
		detailView.setOnClickListener(new DialogCancelClickListener(this, dialog));
		dialog.setOnCancelListener(new DetailCancelListener(this));
		dialog.getWindow().setContentView(detailView);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Moves the window up by one eighth of the screen height; for example, a height of 1600
		// gives y = -200.
		params.y = (-owner.activity.getScreenHeight() / 8);
		dialog.onWindowAttributesChanged(params);
		Analytics.trackPage(activity, PageTitles.titleFor(DallanexActivity.class), "", false);
	}
}
