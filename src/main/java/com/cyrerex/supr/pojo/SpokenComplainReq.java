/*
 * Request payload built in a single constructor call from the correcting id, reason id, remark and
 * a String userId. It exposes no getters, so nothing in this class reads the values back.
 */
package com.cyrerex.supr.pojo;

public class SpokenComplainReq {
	long languageCorrectingId;
	int reasonId;
	String remark;
	String userId;
	public SpokenComplainReq(long languageCorrectingId, int reasonId,
			String remark, String userId) {
		this.languageCorrectingId = languageCorrectingId;
		this.reasonId = reasonId;
		this.remark = remark;
		this.userId = userId;
	}
}
