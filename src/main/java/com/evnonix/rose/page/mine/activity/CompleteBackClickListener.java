/*
 * Click listener that holds a WalletRepaymentCompleteActivity and calls its goBack on any click,
 * whichever view was clicked; create is the only way to build one, since the constructor is
 * private.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

final class CompleteBackClickListener implements View.OnClickListener {
    private final WalletRepaymentCompleteActivity activity;

    private CompleteBackClickListener(WalletRepaymentCompleteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WalletRepaymentCompleteActivity activity) {
        return new CompleteBackClickListener(activity);
    }

    @Override
    public final void onClick(View v) {
        this.activity.goBack();
    }
}
