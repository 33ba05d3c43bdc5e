package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.ImageView;

/**
 * A field's tip icon shows its hint in the form's popup, below the icon.
 */
final class TipIconClickListener implements View.OnClickListener {
    final CardPaymentInputView facade;
    final String message;
    final ImageView icon;

    TipIconClickListener(CardPaymentInputView facade, String message, ImageView icon) {
        this.facade = facade;
        this.message = message;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        // One popup serves every field, so the text is set before each show.
        facade.tipTextView.setText(message);
        // The x offset is negative when the popup is wider than the icon, so the popup ends at the
        // icon's right edge.
        facade.tipPopupWindow.showAsDropDown(icon, icon.getWidth() - facade.popupWidth, 0);
    }
}
