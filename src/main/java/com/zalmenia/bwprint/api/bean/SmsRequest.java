package com.zalmenia.bwprint.api.bean;

/**
 * Keeps tempid and phone exactly as they are set, without any checks.
 */
public class SmsRequest {
	String tempid;
	String phone;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTempid() {
		return tempid;
	}
	public void setTempid(String tempid) {
		this.tempid = tempid;
	}
	
}
