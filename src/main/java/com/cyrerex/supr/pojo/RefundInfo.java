/*
 * Server answer with an isRefundBean int and a reason String alongside BaseModel's code and msg.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of POST /refund/isRefundApply.
 */
public class RefundInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int isRefundBean;
	private String reason;

	public int getIsRefundBean() {
		return isRefundBean;
	}

	public String getReason() {
		return reason;
	}
}
