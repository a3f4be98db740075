/*
 * Server answer that returns an appointmentId and a tradeNum alongside BaseModel's code and msg.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of POST /appointment/appoint.
 */
public class LeftMoneyPayGetData extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long appointmentId;
	private String tradeNum;

	public long getAppointmentId() {
		return appointmentId;
	}

	public String getTradeNum() {
		return tradeNum;
	}
}
