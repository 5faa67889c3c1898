package com.zalmenia.bwprint.api.bean;

/**
 * 短信验证码
 */
public class SmsData {
	String code;

	public String getCode() {
		return code;
	}
}
