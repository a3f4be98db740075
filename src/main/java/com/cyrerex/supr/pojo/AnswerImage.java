/*
 * Read-only pair of original and handled picture addresses; with no setters, only reflective
 * deserialization fills them.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class AnswerImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalImg;
	private String handleImg;

	public String getOriginalImg() {
		return originalImg;
	}

	public String getHandleImg() {
		return handleImg;
	}
}
