/*
 * Plain serializable bean that carries the values for one payment request: a notify URL, an
 * amount, a trade number, app and seller identifiers, a key string, and the appointment or
 * question the payment belongs to. It has only getters and setters, so every field stays null or
 * zero until it is set.
 */
package com.cyrerex.supr.pojo;

public class WeixinKey extends BaseModel {
	private static final long serialVersionUID = 1850272403760166239L;
	
	private String notifyUrl;
	
	/**
	 * Stored as a double, with no unit or rounding applied in this class.
	 */
	private double totalFee;
	private String tradeNum;
	private String appId;
	private String sellerNum;
	private String apiKey;
	private long appointmentId;
	 private long questionId;
	
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public double getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	public String getTradeNum() {
		return tradeNum;
	}
	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getSellerNum() {
		return sellerNum;
	}
	public void setSellerNum(String sellerNum) {
		this.sellerNum = sellerNum;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public long getAppointmentId() {
		return appointmentId;
	}
	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	
	
}
