/*
 * Click listener bound to one button index: logs the index and asks the owning ButtonGroup to
 * select that button.
 */
package com.dallanex.creditcard.android;

import android.view.View;

 final class IndexClickListener implements View.OnClickListener {
    final ButtonGroup owner;
    final int index;

     IndexClickListener(ButtonGroup owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void onClick(View view) {
    	Logger.debug("dsy", "clicked" + index);
        owner.selectButton(index);
    }
}
