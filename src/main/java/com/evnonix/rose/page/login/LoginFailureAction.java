/*
 * Rx error callback for a failed login: it passes the username fixed at create time, with the
 * received value cast to Throwable, to onLoginFailed.
 */
package com.evnonix.rose.page.login;

import rx.functions.Action1;

final class LoginFailureAction implements Action1 {
  private final LoginActivity activity;
  private final String username;

  private LoginFailureAction(LoginActivity activity, String username) {
    this.activity = activity;
    this.username = username;
  }

  public static Action1 create(LoginActivity activity, String username) {
    return new LoginFailureAction(activity, username);
  }

  @Override
  public final void call(Object p1) {
    activity.onLoginFailed(username, (Throwable) p1);
  }
}
