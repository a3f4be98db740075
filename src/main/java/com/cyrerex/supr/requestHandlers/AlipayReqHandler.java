/*
 * Places an appointment order paid through Alipay. Callers set the time, date, coupon, balance,
 * type, conversation and fee fields through the setters. buildParams copies them, with the
 * logged-in user id, into a CourseJson posted as the reqJson field. The reply is parsed as
 * AlipayPojo for onSuccess, and failures pass only their error number to onFailure. With no stored
 * user id the request is aborted before sending.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.CourseJson;
import com.cyrerex.supr.utils.GsonTool;

public abstract class AlipayReqHandler<T> extends AbstractReqHandler {

	/**
	 * Package-private fields read only by buildParams. Any field not set keeps its Java default
	 * (null, 0 or false) and is sent that way.
	 */
	String startTime;
	String endTime;
	long startGmtTime;
	long endGmtTime;
	String date;
	long couponId;
	boolean useBalance;
	int type;
	long conversationId;

	private static final String ALI_PAY_URL = "/appointment/appByAlipay"; 
	double totalFee;

	public AlipayReqHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		if (res != null) {
			// Unchecked cast: T must be AlipayPojo or a supertype.
			T response = (T) GsonTool
					.fromJson(res,
							AlipayPojo.class);
			onSuccess(response);
		} else {
			abortRequest();
		}
	};

	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		String id = ReqHandlerHelper.getUserId();
		if (id != null) {
			CourseJson courseJson = new CourseJson();
			courseJson.setType(type);
			courseJson.setTotalFee(totalFee);
			// The stored user id must be numeric, or Long.parseLong throws NumberFormatException.
			courseJson
					.setUserId(Long.parseLong(ReqHandlerHelper.getUserId()));
			courseJson.setConversationId(conversationId);
			courseJson.setStartTime(startTime);
			courseJson.setEndTime(endTime);
			courseJson.setStartGmtTime(startGmtTime);
			courseJson.setEndGmtTime(endGmtTime);
			courseJson.setDate(date);
			courseJson.setCouponId(couponId);
			courseJson.setUseBalance(useBalance);
			params.put("reqJson", GsonTool.toJson(courseJson));
		} else {
			abortRequest();
		}
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		return ALI_PAY_URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.POST;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public void setUseBalance(boolean useBalance) {
		this.useBalance = useBalance;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Returns the fee last set, which buildParams sends as totalFee.
	 */
	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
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

	public void setDate(String date) {
		this.date = date;
	}

}
