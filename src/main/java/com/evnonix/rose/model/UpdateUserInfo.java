/*
 * Serializable pair of a skip flag and content text, attached to a Reward as updateUserInfo.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

//更新用户信息
public class UpdateUserInfo implements Serializable {

    public boolean skip;
    public String content;
}
