package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A head picture object: imgUrl is the picture address.
 */
public class HeadImg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
