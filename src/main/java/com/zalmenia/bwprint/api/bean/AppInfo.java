/*
 * Plain data holder for one app release record (id, name, type, upload time, version code and
 * name, package path and a SHA value), with no checks on any setter. Accessors use camel-case
 * names over underscore fields.
 */
package com.zalmenia.bwprint.api.bean;

public class AppInfo {
	int id;
	String name, app_type,up_time;
	int ver_code;
	String ver_name;
	String pack_path;
	String sha_val;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppType() {
		return app_type;
	}

	public void setAppType(String app_type) {
		this.app_type = app_type;
	}
	
	public int getVerCode() {
		return ver_code;
	}

	public void setVerCode(int ver_code) {
		this.ver_code = ver_code;
	}

	public String getVerName() {
		return ver_name;
	}

	public void setVerName(String ver_name) {
		this.ver_name = ver_name;
	}

	public String getPackPath() {
		return pack_path;
	}

	public void setPackPath(String pack_path) {
		this.pack_path = pack_path;
	}

	/**
	 * The Sha1 accessor pair reads and writes the sha_val field.
	 */
	public String getSha1() {
		return sha_val;
	}

	public void setSha1(String sha_val) {
		this.sha_val = sha_val;
	}

	public String getUpTime() {
		return up_time;
	}

	public void setUpTime(String up_time) {
		this.up_time = up_time;
	}


}
