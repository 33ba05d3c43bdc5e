package com.evnonix.rose.page.home.event;

/**
 * 监听通讯录上传是否成功
 */

public final class ContactImportFinishedEvent {
}
