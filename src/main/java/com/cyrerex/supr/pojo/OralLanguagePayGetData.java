/*
 * Server answer with payment parameters: a tradeNum and totalFee, the same partner, sellerEmail,
 * secretKey and notifyUrl fields as AlipayPojo, plus appId, sellerNum and apiKey. Unlike
 * AlipayPojo, it has only getters, so only reflective deserialization fills it.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /languageTest/pay, GET /languageTest/redistribution.
 */
public class OralLanguagePayGetData extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String tradeNum;
	private double totalFee;
	private String partner;
	private String sellerEmail;
	private String secretKey;
	private String notifyUrl;
	private String appId;
	private String sellerNum;
	private String apiKey;

	public String getTradeNum() {
		return tradeNum;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public String getPartner() {
		return partner;
	}

	public String getSellerEmail() {
		return sellerEmail;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getAppId() {
		return appId;
	}

	public String getSellerNum() {
		return sellerNum;
	}

	public String getApiKey() {
		return apiKey;
	}
}
