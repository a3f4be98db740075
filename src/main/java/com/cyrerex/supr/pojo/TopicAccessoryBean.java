/*
 * Describes one attachment with an id, file name, extension and Url; getId returns the accessoryId
 * field.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class TopicAccessoryBean implements Serializable {
	long accessoryId;
	String fileName, fileExt, Url;

	public long getId() {
		return accessoryId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public String getUrl() {
		return Url;
	}
}
