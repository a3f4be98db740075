// Stand-in for the UpYun form-upload SDK, written for this app; not the real library.
package com.upyun.utils;

/**
 * Stand-in for the UpYun form-upload SDK: an upload the storage refused or that could not be
 * sent. code is the storage's answer code (an HTTP status), or -1 when nothing came back.
 */
public class UpYunException extends Exception {

	private static final long serialVersionUID = 1L;

	public final int code;

	public UpYunException(int code, String message) {
		super(message);
		this.code = code;
	}
}
