package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Secure entry of the CVV and the card password: a touch on either field opens a separate entry
 * box instead of the system keyboard. The entered value is kept in the form's cvvHistory or
 * history (from which the pay request takes it); the field itself only shows as many '*'.
 */
final class InputTouchListener implements View.OnTouchListener, DialogInterface.OnClickListener {
    final CardPaymentInputView facade;
    private EditText target;
    private EditText input;

    InputTouchListener(CardPaymentInputView facade) {
        this.facade = facade;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lifting opens the box, so one tap opens one dialog; returning true keeps
        // the field's own touch handling, and so the system keyboard, from running.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            target = (EditText) view;
            target.requestFocus();
            boolean isCvv = target == facade.cvvEdit;
            // A new input box on each touch; target and input always refer to the newest dialog.
            input = new EditText(facade.activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // The filter caps the length: at most 3 digits for the CVV, 6 for the password;
            // shorter entries are still accepted.
            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(isCvv ? 3 : 6) });
            // Cancel only closes the box: neither the field nor the lists change.
            new AlertDialog.Builder(facade.activity)
                    .setTitle(isCvv ? "请输入卡背面签名栏末三位数字" : "请输入6位银行卡密码")
                    .setView(input)
                    .setPositiveButton("确定", this)
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString();
        if (target == facade.cvvEdit) {
            // Each confirm appends; earlier entries for the same field stay in the list.
            facade.cvvHistory.add(value);
        } else {
            facade.history.add(value);
        }
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            mask.append('*');
        }
        // One '*' per entered digit, e.g. "123" shows as "***".
        target.setText(mask);
        dialog.dismiss();
    }
}
