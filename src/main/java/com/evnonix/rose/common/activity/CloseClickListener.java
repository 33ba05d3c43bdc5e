/*
 * Left-button click handler for the CLOSE_TITLE toolbar. Each click hides the activity's keyboard
 * and goes back through ToolbarFactory.closeActivity.
 */
package com.evnonix.rose.common.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	private CloseClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(BaseActivity activity) {
		return new CloseClickListener(activity);
	}

	@Override
	public final void onClick(View v) {
		ToolbarFactory.closeActivity(activity);
	}
}
