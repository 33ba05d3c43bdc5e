package com.dallanex.creditcard.android;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Draws attention to a field's error icon once it is laid out: it shakes and the popup shows the
 * message kept in its tag.
 */
final class ShowIconRunnable implements Runnable {
    final CardPaymentInputView facade;
    final ImageView target;

    ShowIconRunnable(CardPaymentInputView facade, ImageView target) {
        this.facade = facade;
        this.target = target;
    }

    @Override
    public void run() {
        // Moves up to 10 px either way. CycleInterpolator(3) makes three sine cycles within the
        // 500 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        target.startAnimation(shake);
        // A null tag shows as "null".
        facade.tipTextView.setText(String.valueOf(target.getTag()));
        // Lines the popup's right edge up with the icon's. The icon must be laid out, or
        // getWidth() is 0.
        facade.tipPopupWindow.showAsDropDown(target, target.getWidth() - facade.popupWidth, 0);
    }
}
