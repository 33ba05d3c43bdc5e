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
		AlertDialog localAlertDialog = new AlertDialog.Builder(owner.activity).create();	
		localAlertDialog.setCanceledOnTouchOutside(true);
		Window localWindow = localAlertDialog.getWindow();			
		localWindow.requestFeature(1);
		localAlertDialog.show();
		localAlertDialog.getWindow().setLayout(owner.activity.getScreenWidth()-DensityUtil.dipToPx(owner.activity,32.0F), -2);
		View localLinearLayout = owner.createDetailView();
		localLinearLayout.setOnClickListener(new DialogCancelClickListener(this, localAlertDialog));
		localAlertDialog.setOnCancelListener(new ReopenOnCancelListener(this));
		localAlertDialog.getWindow().setContentView(localLinearLayout);
		WindowManager.LayoutParams localLayoutParams = localAlertDialog.getWindow().getAttributes();
		localLayoutParams.y = (-owner.activity.getScreenHeight() / 8);
		localAlertDialog.onWindowAttributesChanged(localLayoutParams);
		Analytics.trackPage(activity, PageTitles.titleFor(DallanexActivity.class), "", false);
	}
}
