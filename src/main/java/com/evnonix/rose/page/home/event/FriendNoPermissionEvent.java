package com.evnonix.rose.page.home.event;

/**
 * 通讯录权限关闭
 */

public final class FriendNoPermissionEvent {
}
