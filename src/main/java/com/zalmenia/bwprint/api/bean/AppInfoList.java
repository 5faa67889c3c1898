package com.zalmenia.bwprint.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null. getApp reads it as a whole.
 */
public class AppInfoList {
	List<AppInfo> list = new ArrayList<AppInfo>();

	public List<AppInfo> getApp() {
		return list;
	}
}
