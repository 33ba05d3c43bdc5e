/*
 * Rx callback for a successful login: it casts each emitted value to UserInfo and passes it, with
 * the username captured at create time, to the LoginActivity's onLoginSuccess.
 */
package com.evnonix.rose.page.login;

import com.evnonix.rose.account.UserInfo;

import rx.functions.Action1;

final class LoginSuccessAction implements Action1 {
  private final LoginActivity activity;
  private final String username;

  private LoginSuccessAction(LoginActivity activity, String username) {
    this.activity = activity;
    this.username = username;
  }

  public static Action1 create(LoginActivity activity, String username) {
    return new LoginSuccessAction(activity, username);
  }

  @Override
  public final void call(Object p1) {
    activity.onLoginSuccess(username, (UserInfo) p1);
  }
}
