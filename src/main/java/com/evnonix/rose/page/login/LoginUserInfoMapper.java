/*
 * Rx mapping function that turns a UserInfo into whatever LoginActivity.loadUserDetail returns for
 * it, using the activity and UserApi fixed at create time; each call delegates straight through.
 */
package com.evnonix.rose.page.login;

import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.UserApi;

import rx.functions.Func1;

final class LoginUserInfoMapper implements Func1 {
  private final LoginActivity activity;
  private final UserApi api;

  private LoginUserInfoMapper(LoginActivity activity, UserApi api) {
    this.activity = activity;
    this.api = api;
  }

  public static Func1 create(LoginActivity activity, UserApi api) {
    return new LoginUserInfoMapper(activity, api);
  }

  @Override
  public final Object call(Object p1) {
    return activity.loadUserDetail(api, (UserInfo) p1);
  }
}
