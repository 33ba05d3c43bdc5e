/*
 * Connects the verification screen's layout to its activity: bind looks up three required views by
 * id and stores them in the activity's fields, and wires the submit button to the activity's
 * submit method. unbind clears those field references when the views are released.
 */
package com.evnonix.rose.page.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class CertificateActivity$$ViewBinder<T extends CertificateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the quoted description if the id is missing from the layout, and
        // the cast then assigns the view to the matching field.
        View view;
        view = finder.findRequiredView(source, R.id.EditTextIDCard, "field 'mEditTextIDCard'");
        target.mEditTextIDCard = finder.castView(view, R.id.EditTextIDCard, "field 'mEditTextIDCard'");
        view = finder.findRequiredView(source, R.id.EditTextName, "field 'mEditTextName'");
        target.mEditTextName = finder.castView(view, R.id.EditTextName, "field 'mEditTextName'");
        view = finder.findRequiredView(source, R.id.TextViewHint, "field 'mTextViewHint'");
        target.mTextViewHint = finder.castView(view, R.id.TextViewHint, "field 'mTextViewHint'");
        view = finder.findRequiredView(source, R.id.ButtonSubmit, "method 'submit'");
        // The debouncing listener drops extra taps that arrive in the same burst, so one quick
        // double tap starts only one verification request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEditTextIDCard = null;
        target.mEditTextName = null;
        target.mTextViewHint = null;

    }
}
