/*
 * Write-only refund request holding a user id, an appointId and a reason text, read out
 * reflectively since it has no getters.
 */
package com.cyrerex.supr.pojo;

public class Refund {

	private long userId;
	private long appointId;
	private String reason;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
