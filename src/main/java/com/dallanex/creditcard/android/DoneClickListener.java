/*
 * Done button on the success page: finishes the activity with result code 0000 and an empty
 * message.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

    final PaySuccessPage page;

    DoneClickListener(PaySuccessPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.activity.finishWithResult("0000", "");
    }
}
