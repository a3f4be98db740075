package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * Common part of every server answer: code 0 means success, any other code is an error whose
 * text is in msg. The type parameter only names what the answer carries; it is never read.
 */
public class BaseModel<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
