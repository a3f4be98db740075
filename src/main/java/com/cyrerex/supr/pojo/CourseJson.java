/*
 * Write-only request data for booking or paying a course: the user, type, conversation or
 * appointment, fee, pay type, date, start and end times, coupon and whether to use the balance.
 * Its fields are read reflectively.
 */
package com.cyrerex.supr.pojo;

public class CourseJson {

	private long userId;
	private int type;
	private long conversationId;
	private long appointmentId;
	private double totalFee;
	private int payType;
	private String date;
	private String startTime;
	private String endTime;
	/**
	 * The key names put Gmt after start (startGmtTime), unlike ConversationTime's gmtStartTime.
	 * Set this pair and the display strings from the same chosen slot so that they agree.
	 */
	private long startGmtTime;
	private long endGmtTime;
	/**
	 * couponId, appointmentId and conversationId are primitives, so any left unset hold 0, never
	 * null.
	 */
	private long couponId;
	private boolean useBalance;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStartGmtTime(long startGmtTime) {
		this.startGmtTime = startGmtTime;
	}

	public void setEndGmtTime(long endGmtTime) {
		this.endGmtTime = endGmtTime;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public void setUseBalance(boolean useBalance) {
		this.useBalance = useBalance;
	}
}
