/*
 * Write-only rating data: from and to user ids as boxed Longs that may stay null, an int score, a
 * payType and a totalFee double.
 */
package com.cyrerex.supr.pojo;

public class EvaluationJson {

	private Long fromUserId;
	private Long toUserId;
	private int score;
	private int payType;
	private double totalFee;

	public void setFromUserId(Long fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setToUserId(Long toUserId) {
		this.toUserId = toUserId;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
}
