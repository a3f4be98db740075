/*
 * A message text paired with a time value stored as a long. Both fields can be read and
 * overwritten without checks.
 */
package com.cyrerex.supr.pojo;

public class MineMessage {
	 private String message;
	private long pdate;

	public long getPdate() {
		return pdate;
	}

	public void setPdate(long pdate) {
		this.pdate = pdate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
