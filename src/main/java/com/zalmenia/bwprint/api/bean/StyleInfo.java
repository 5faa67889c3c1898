package com.zalmenia.bwprint.api.bean;

/**
 * 模板分享列表中的一项；content 为模板的 JSON 字符串
 */
public class StyleInfo {
	int id;
	String name, tname, content, image, up_time;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTname() {
		return tname;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getUp_time() {
		return up_time;
	}
}
