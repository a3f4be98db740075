/*
 * Model that pairs a senior id with a File; both are set and read through plain accessors with no
 * checks.
 */
package com.cyrerex.supr.pojo;

import java.io.File;

public class BasicInformation extends BaseModel {

	private static final long serialVersionUID = 1L;
	private File file;
	private long seniorId;
	public long getSeniorId() {
		return seniorId;
	}
	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	
	
}
