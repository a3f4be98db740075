package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A picture given by its address.
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}
}
