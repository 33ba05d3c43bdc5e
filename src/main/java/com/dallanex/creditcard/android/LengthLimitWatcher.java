/*
 * Caps a field's length and updates that field's tip and clear icons after each edit. It asks the
 * form to refresh its submit button only when the field turns empty or non-empty.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/** 输入长度限制及图标状态监听 */
final class LengthLimitWatcher implements TextWatcher {

    /**
     * Whether the field was empty after the last edit. It starts true, so the first typed
     * character counts as a change.
     */
    private boolean wasEmpty;

    /**
     * Whether the last edit had to be trimmed; passed on to updateIconVisibility.
     */
    private boolean overflow;

    private EditText field;

    private int maxLength;

    final CardPaymentInputView facade;

    public LengthLimitWatcher(CardPaymentInputView cardpaymentinputview,
            EditText field, int maxLength) {
        facade = cardpaymentinputview;
        wasEmpty = true;
        overflow = false;
        this.field = field;
        this.maxLength = maxLength;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length = editable.length();
        // Excess text is trimmed in place: with maxLength 11 and 13 characters pasted, delete(11,
        // 13) drops the last 2. The deletion re-enters this method with the trimmed text, which
        // runs with overflow false; this outer call then finishes with overflow true.
        if(length > maxLength) {
            editable.delete(maxLength, length);
            overflow = true;
        } else {
            overflow = false;
        }
        // Fields are matched by reference to pick their icon pair. A field that matches none gets
        // no icon update but still drives the submit button.
        if(field == facade.nameEdit) {
            facade.updateIconVisibility(wasEmpty, TextUtils.isEmpty(editable),
                    facade.nameTipIcon, facade.nameClearIcon, overflow);
        } else if(field == facade.idEdit) {
            facade.updateIconVisibility(wasEmpty, TextUtils.isEmpty(editable),
                    facade.idTipIcon, facade.idClearIcon, overflow);
        } else if(field == facade.phoneEdit) {
            facade.updateIconVisibility(wasEmpty, TextUtils.isEmpty(editable),
                    facade.phoneTipIcon, facade.phoneClearIcon, overflow);
        } else if(field == facade.smsCodeEdit) {
            facade.updateIconVisibility(wasEmpty, TextUtils.isEmpty(editable),
                    facade.smsTipIcon, facade.smsClearIcon, overflow);
        } else if(field == facade.cardNumberEdit) {
            facade.updateIconVisibility(wasEmpty, TextUtils.isEmpty(editable),
                    facade.cardErrorIcon, facade.cardClearIcon, overflow);
        }
        // Only these two transitions call refreshSubmitButton, so it does not run on every
        // keystroke.
        if(!wasEmpty && TextUtils.isEmpty(editable)) {
            wasEmpty = true;
            facade.refreshSubmitButton();
        } else if(wasEmpty && !TextUtils.isEmpty(editable)) {
            wasEmpty = false;
            facade.refreshSubmitButton();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
