package com.evnonix.rose.page.home.event;

import java.io.Serializable;

/**
 * 监听通讯录上传成功消息
 */

public class ContactSynchronizedEvent implements Serializable {

}
