/*
 * Serializable request result carrying a numeric status code and a message text.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

/**
 * 数据请求交互实体
 */
public class CommonResult implements Serializable {
    public int code;
    public String msg;
}
