/*
 * Holds a StyleInfo list that starts empty; setApp replaces it, and getApp returns that same list
 * object.
 */
package com.zalmenia.bwprint.api.bean;

import java.util.ArrayList;
import java.util.List;

public class StyleInfoList {
	 List<StyleInfo> list = new ArrayList<StyleInfo>();
	public List<StyleInfo> getApp() {
		return list;
	}

	public void setApp(List<StyleInfo> list) {
		this.list = list;
	};
}
