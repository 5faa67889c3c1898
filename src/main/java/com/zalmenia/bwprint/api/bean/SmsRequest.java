package com.zalmenia.bwprint.api.bean;

/**
 * Keeps tempid, phone and the SMS code exactly as they are set, without any checks.
 */
public class SmsRequest {
	String tempid;
	String phone;
	String code;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTempid() {
		return tempid;
	}
	public void setTempid(String tempid) {
		this.tempid = tempid;
	}
	
}
