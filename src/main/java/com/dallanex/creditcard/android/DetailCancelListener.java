/*
 * Handles cancellation of the order-detail dialog by reporting the activity's page title through
 * Analytics.trackPage, whichever way the dialog was cancelled.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener
{

	final ShowDialogClickListener parent;

	DetailCancelListener(ShowDialogClickListener parent)
	{
		this.parent = parent;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		Analytics.trackPage(this.parent.activity, PageTitles.titleFor(DallanexActivity.class), "", false);
	}
}
