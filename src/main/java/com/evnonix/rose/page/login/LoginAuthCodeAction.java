/*
 * Rx callback that casts each emitted value to UserApi.MobileAuthCodeResult and forwards it to
 * onAuthCodeSent on the LoginActivity given to create.
 */
package com.evnonix.rose.page.login;

import com.evnonix.rose.api.UserApi;

import rx.functions.Action1;

final class LoginAuthCodeAction implements Action1 {
  private final LoginActivity activity;

  private LoginAuthCodeAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginAuthCodeAction(activity);
  }

  @Override
  public final void call(Object p1) {
    activity.onAuthCodeSent((UserApi.MobileAuthCodeResult) p1);
  }
}
