package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A picture of a dynamic or question: the original and the handled (compressed) address
 * with the picture size. "heigth" is the field name the server uses.
 */
public class DynamicImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalImg;
	private String handleImg;
	private double width;
	private double heigth;

	public String getOriginalImg() {
		return originalImg;
	}

	public String getHandleImg() {
		return handleImg;
	}

	public double getWidth() {
		return width;
	}

	public double getHeigth() {
		return heigth;
	}
}
