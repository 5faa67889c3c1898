/*
 * Wraps a single FileBean in its file field, with plain get and set.
 */
package com.zalmenia.bwprint.api.bean;

public class FileData {
	FileBean file;

	public FileBean getFile() {
		return file;
	}

	public void setFile(FileBean file) {
		this.file = file;
	}
}
