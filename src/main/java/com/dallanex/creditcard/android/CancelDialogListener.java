/*
 * Button handler that only cancels the dialog; cancel, unlike dismiss, also fires the dialog's
 * cancel listener if one is set.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
  final DallanexActivity activity;

  CancelDialogListener(DallanexActivity umpayactivity) {
	  this.activity = umpayactivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
      dialog.cancel();
  }
}
