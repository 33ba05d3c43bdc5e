/*
 * Plain holder for a message and an active flag; both fields are public, so callers can read and
 * write them without the accessors.
 */
package com.dallanex.creditcard.android;

/**
 * 存储和显示消息的对象
 * 
 *
 */
public class StatusHolder {

	
	public String message; //显示的消息
	public boolean active; //是否激活显示
	
	/**
	 * 设置显示的消息内容
	 * @param message
	 */
	public void setMessage(String message){
		this.message = message;
	}
	
	/**
	 * 设置是否激活显示
	 * @param active
	 */
	public void setActive(boolean active){
		this.active = active;
	}
	
	public boolean isActive(){
		return active;
	}
	
	public String getMessage(){
		return this.message;
	}
}
