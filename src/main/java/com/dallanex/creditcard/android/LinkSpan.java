package com.dallanex.creditcard.android;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside a text, handled by a click listener.
 */
final class LinkSpan extends ClickableSpan {
    final BaseFormLayout owner;
    final View.OnClickListener listener;

    LinkSpan(BaseFormLayout owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The listener gets the text view that holds the span as its view argument.
        listener.onClick(widget);
    }
}
