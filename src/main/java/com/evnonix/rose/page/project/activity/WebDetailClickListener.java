/*
 * Retries the project page when the error layout is tapped by calling
 * WebDetailActivity.loadProjectPage; its boolean result is not used here.
 */
package com.evnonix.rose.page.project.activity;

import android.view.View;

final class WebDetailClickListener implements View.OnClickListener {
    private final WebDetailActivity activity;

    private WebDetailClickListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WebDetailActivity activity) {
        return new WebDetailClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.loadProjectPage();
    }
}
