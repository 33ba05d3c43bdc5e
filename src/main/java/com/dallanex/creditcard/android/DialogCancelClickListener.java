/*
 * Cancels the order-detail dialog when its content view is tapped, which in turn fires the cancel
 * listener registered for that dialog.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{

	final ShowDialogClickListener parent;
	final AlertDialog dialog;
	
	DialogCancelClickListener(ShowDialogClickListener parent, AlertDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		this.dialog.cancel();
	}
}
