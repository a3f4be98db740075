/*
 * Read-only pair of picture and compressed-picture addresses; with no setters, only reflective
 * deserialization fills them.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class AlbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String compressPicUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public String getCompressPicUrl() {
		return compressPicUrl;
	}
}
