package com.zalmenia.bwprint.api.bean;

/**
 * 上传文件后服务器返回的文件地址
 */
public class FileBean {
	String url;

	public String getUrl() {
		return url;
	}
}
