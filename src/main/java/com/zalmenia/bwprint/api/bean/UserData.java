package com.zalmenia.bwprint.api.bean;

/**
 * 登录返回的令牌与用户信息
 */
public class UserData {
	String token;
	UserInfo user;

	public String getToken() {
		return token;
	}

	public UserInfo getUser() {
		return user;
	}
}
