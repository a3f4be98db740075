/*
 * Write-only feedback data linking a user and an int type to an appointment, with a
 * complaintTypeId and a free-text otherReason.
 */
package com.cyrerex.supr.pojo;

public class FeekBackPojo {

	private long userId;
	private int type;
	/**
	 * appointmentId and complaintTypeId are primitives and hold 0 when not set.
	 */
	private long appointmentId;
	private long complaintTypeId;
	private String otherReason;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setComplaintTypeId(long complaintTypeId) {
		this.complaintTypeId = complaintTypeId;
	}

	public void setOtherReason(String otherReason) {
		this.otherReason = otherReason;
	}
}
