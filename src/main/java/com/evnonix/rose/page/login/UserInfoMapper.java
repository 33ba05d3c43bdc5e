/*
 * Stateless shared Rx mapping function that passes each UserInfo to LoginActivity.saveLoginInfo
 * and returns its result, so one instance serves every chain.
 */
package com.evnonix.rose.page.login;

import com.evnonix.rose.account.UserInfo;

import rx.functions.Func1;

final class UserInfoMapper implements Func1 {
  private static final UserInfoMapper INSTANCE;

  static {
    INSTANCE = new UserInfoMapper();
  }

  private UserInfoMapper() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public final Object call(Object p1) {
    return LoginActivity.saveLoginInfo((UserInfo) p1);
  }
}
