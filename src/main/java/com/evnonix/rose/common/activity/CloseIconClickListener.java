/*
 * Left-button click handler for the CLOSE_TITLE_ICON toolbar. Each click routes to
 * ToolbarFactory.closeActivity, which hides the keyboard and then calls goBack.
 */
package com.evnonix.rose.common.activity;

import android.view.View;

final class CloseIconClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	private CloseIconClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(BaseActivity activity) {
		return new CloseIconClickListener(activity);
	}

	@Override
	public final void onClick(View v) {
		ToolbarFactory.closeActivity(activity);
	}
}
