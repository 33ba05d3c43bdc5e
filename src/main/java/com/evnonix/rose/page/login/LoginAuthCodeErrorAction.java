/*
 * Rx error callback that casts the received value to Throwable and passes it to onAuthCodeFailed
 * on the LoginActivity given to create.
 */
package com.evnonix.rose.page.login;

import rx.functions.Action1;

final class LoginAuthCodeErrorAction implements Action1 {
  private final LoginActivity activity;

  private LoginAuthCodeErrorAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LoginActivity activity) {
    return new LoginAuthCodeErrorAction(activity);
  }

  @Override
  public final void call(Object p1) {
    activity.onAuthCodeFailed((Throwable) p1);
  }
}
