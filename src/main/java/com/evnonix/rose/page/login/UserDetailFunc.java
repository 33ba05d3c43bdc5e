/*
 * Attaches a fetched UserDetail to the UserInfo given at construction and passes that same
 * UserInfo on through the login chain.
 */
package com.evnonix.rose.page.login;

import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.account.UserInfo;

import rx.functions.Func1;

final class UserDetailFunc implements Func1<UserDetail, UserInfo> {
    final LoginActivity activity;
    final UserInfo info;

    UserDetailFunc(LoginActivity activity, UserInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public UserInfo call(UserDetail userDetail) {
        info.userDetail = userDetail;
        return info;
    }
}
