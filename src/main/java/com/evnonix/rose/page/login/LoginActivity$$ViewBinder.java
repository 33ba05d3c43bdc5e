/*
 * Links the login layout's six views to the matching LoginActivity fields. bind looks up each
 * required id and casts it to the field's type. unbind later clears those references. No click
 * handling is attached here, because LoginActivity sets its own listeners in onCreate after
 * binding.
 */
package com.evnonix.rose.page.login;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails right away with the quoted field description instead of leaving the
        // field null.
        view = finder.findRequiredView(source, R.id.CloseButton, "field 'mCloseButton'");
        target.mCloseButton = finder.castView(view, R.id.CloseButton, "field 'mCloseButton'");
        view = finder.findRequiredView(source, R.id.MobileEditText, "field 'mMobileEditText'");
        target.mMobileEditText = finder.castView(view, R.id.MobileEditText, "field 'mMobileEditText'");
        view = finder.findRequiredView(source, R.id.CodeEditText, "field 'mCodeEditText'");
        target.mCodeEditText = finder.castView(view, R.id.CodeEditText, "field 'mCodeEditText'");
        view = finder.findRequiredView(source, R.id.GetCodeButton, "field 'mGetCodeButton'");
        target.mGetCodeButton = finder.castView(view, R.id.GetCodeButton, "field 'mGetCodeButton'");
        view = finder.findRequiredView(source, R.id.LoginButton, "field 'mLoginButton'");
        target.mLoginButton = finder.castView(view, R.id.LoginButton, "field 'mLoginButton'");
        view = finder.findRequiredView(source, R.id.HintTextView, "field 'mHintTextView'");
        target.mHintTextView = finder.castView(view, R.id.HintTextView, "field 'mHintTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mCloseButton = null;
        target.mMobileEditText = null;
        target.mCodeEditText = null;
        target.mGetCodeButton = null;
        target.mLoginButton = null;
        target.mHintTextView = null;
    }
}
