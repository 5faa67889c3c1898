package com.zalmenia.bwprint.api;

/**
 * 接口返回数据的外层：code 为 0 表示成功，msg 为说明，data 为数据
 */
public class Data<T> {
	int code;
	String msg;
	T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
