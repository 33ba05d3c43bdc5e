package com.dallanex.creditcard.android;

import android.view.View;

final class ErrorRetryClickListener implements View.OnClickListener {

    final EmptyPage page;

    ErrorRetryClickListener(EmptyPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.activity.finishWithResult("0000", "");
    }
}
