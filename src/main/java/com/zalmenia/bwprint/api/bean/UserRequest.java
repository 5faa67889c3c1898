package com.zalmenia.bwprint.api.bean;

/**
 * 登录与注册的请求数据
 */
public class UserRequest {
	String username;
	String password;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
