package com.evnonix.rose.page.home;

/**
 * fragment添加了这个接口，tab页被点击的时候会检查账户是否已经登录。如果没有登录，会跳转到登录界面，登录后，会根据pendingTabIndex变量自动选中这一tab。
 */
public interface LoginRequired {

}
