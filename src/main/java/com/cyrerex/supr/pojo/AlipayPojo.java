/*
 * Carries the Alipay payment parameters the server sends back for several paid actions, alongside
 * the code and msg it inherits from BaseModel. Every field has both a getter and a setter, so an
 * instance can be built in code as well as filled by deserialization.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /alipay/key, GET /user/recharge/alipay, POST /appointment/appByAlipay, POST /appointment/applyPublicClass, POST /letter/appraise/appraiseRewardByAlipay, POST /question/alipay.
 */
public class AlipayPojo extends BaseModel {

	/**
	 * Fixed at 1 so Java serialization still accepts instances written before a field was added or
	 * removed. Added fields then read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String partner;
	private String sellerEmail;
	private String secretKey;
	private String notifyUrl;
	private double totalFee;
	private String tradeNum;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSellerEmail() {
		return sellerEmail;
	}

	public void setSellerEmail(String sellerEmail) {
		this.sellerEmail = sellerEmail;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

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
}
