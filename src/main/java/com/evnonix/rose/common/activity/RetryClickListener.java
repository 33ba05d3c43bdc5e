/*
 * Click handler for the status view's error view; each click calls reload on the activity, which
 * also resets paging on list screens.
 */
package com.evnonix.rose.common.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private final BaseModelActivity activity;

    private RetryClickListener(BaseModelActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(BaseModelActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.reload();
    }
}
