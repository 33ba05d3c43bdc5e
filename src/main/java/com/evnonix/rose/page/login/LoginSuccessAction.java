package com.evnonix.rose.page.login;

import com.evnonix.rose.account.UserInfo;

import rx.functions.Action1;

final class LoginSuccessAction implements Action1 {
  private final LoginActivity activity;
  private final String content;

  private LoginSuccessAction(LoginActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  public static Action1 create(LoginActivity activity, String content) {
    return new LoginSuccessAction(activity, content);
  }

  @Override
  public final void call(Object p1) {
    activity.onLoginSuccess(content, (UserInfo) p1);
  }
}
