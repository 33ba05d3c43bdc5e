/*
 * Confirms payment cancellation. It ends analytics timing for the page manager's current view,
 * which must be non-null, then finishes the activity with result code 1001 and a user-cancelled
 * message.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class CancelPayListener implements DialogInterface.OnClickListener {

  final DallanexActivity activity;
  CancelPayListener(DallanexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
      Analytics.onPageEnd(
          CancelPayListener.this.activity, PageTitles.titleFor((activity.pageManager.getCurrentView())
                  .getClass()));
      activity.finishWithResult("1001", "用户取消支付");
  }
}
