package com.evnonix.rose.page.login;

import rx.functions.Action1;

final class LoginFailureAction implements Action1 {
  private final LoginActivity activity;
  private final String content;

  private LoginFailureAction(LoginActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  public static Action1 create(LoginActivity activity, String content) {
    return new LoginFailureAction(activity, content);
  }

  @Override
  public final void call(Object p1) {
    activity.onLoginFailed(content, (Throwable) p1);
  }
}
