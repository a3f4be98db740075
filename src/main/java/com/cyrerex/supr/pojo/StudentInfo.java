package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * The student of a message thread: img is the head picture.
 */
public class StudentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private HeadImg img;

	public HeadImg getImg() {
		return img;
	}
}
