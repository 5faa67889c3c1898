package com.zalmenia.bwprint.api.bean;

/**
 * 用户信息，JSON 键为 ID 与 userName
 */
public class UserInfo {
	int ID;
	String userName;

	public int getID() {
		return ID;
	}

	public String getUserName() {
		return userName;
	}
}
