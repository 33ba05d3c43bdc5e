/*
 * Forwards each click on the view it is attached to to the activity's handleClick; instances come
 * only from the static create factory.
 */
package com.evnonix.rose.hybrid;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {

  private final JsBridgeActivity activity;

  private ActivityClickListener(JsBridgeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(JsBridgeActivity activity) {
    return new ActivityClickListener(activity);
  }

  @Override
  public final void onClick(View v) {
    activity.handleClick();
  }

}
