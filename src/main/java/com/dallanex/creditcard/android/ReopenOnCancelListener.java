package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class ReopenOnCancelListener implements DialogInterface.OnCancelListener
{

	final ShowDialogClickListener parent;

	ReopenOnCancelListener(ShowDialogClickListener parent)
	{
		this.parent = parent;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		Analytics.trackPage(this.parent.activity, PageTitles.titleFor(DallanexActivity.class), "", false);
	}
}
