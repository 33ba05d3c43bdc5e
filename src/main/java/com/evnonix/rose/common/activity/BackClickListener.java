/*
 * Left-button click handler for the RETURN_TITLE toolbar. Each click hides the activity's keyboard
 * and goes back through ToolbarFactory.closeActivity.
 */
package com.evnonix.rose.common.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	private BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(BaseActivity activity) {
		return new BackClickListener(activity);
	}

	@Override
	public final void onClick(View v) {
		ToolbarFactory.closeActivity(activity);
	}
}
