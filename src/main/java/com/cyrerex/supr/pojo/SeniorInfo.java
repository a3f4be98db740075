package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * The senior of a message thread: pid is the senior's user id, img the head picture.
 */
public class SeniorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long pid;
	private String profileName;
	private HeadImg img;

	public long getPid() {
		return pid;
	}

	public String getProfileName() {
		return profileName;
	}

	public HeadImg getImg() {
		return img;
	}
}
