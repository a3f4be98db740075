/*
 * Starts an appointment payment order for a consultation. The setters fill the booking and price
 * fields, and buildParams copies them with the cached user id into a CourseJson sent as JSON under
 * "reqJson". The request is a POST to a fixed path with caching off. A reply body is parsed as
 * WeixinKey for onSuccess, and errors pass their number to onFailure. With no cached user id, the
 * request is aborted.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.CourseJson;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.GsonTool;

public abstract class WeiXinPayReqHandler<T>  extends AbstractReqHandler{
	private static final String WEI_XIN_PAY_URL="/appointment/appByWechat";
	/**
	 * Fields left unset are sent with their defaults: 0 for numbers, false for useBalance and null
	 * for the strings.
	 */
	long couponId;
	double totalFee;
	long conversationId;
	long startGmtTime;
	long endGmtTime;
	String startTime;
	String endTime;
	boolean useBalance;
	/**
	 * Stores the service-time type that is sent to CourseJson.setType.
	 */
	int type;
	String date;
	/**
	 * 咨询的时间
	 * @param startTime
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * 咨询id
	 * @param conversationId
	 */
	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}
	/**
	 * 服务时间
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 优惠券id
	 * @param couponId
	 */
	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
	/**
	 * 是否使用余额
	 * @param useBalance
	 */
	public void setUseBalance(boolean useBalance) {
		this.useBalance = useBalance;
	}
	/**
	 * 总价
	 * @param totalFee
	 */
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	/**
	 * 结束时间
	 * @param endTime
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * 开始时间时间戳 
	 * @param startGmtTime
	 */
	public void setStartGmtTime(long startGmtTime) {
		this.startGmtTime = startGmtTime;
	}
	/**
	 * 结束时间时间戳
	 * @param endGmtTime
	 */
	public void setEndGmtTime(long endGmtTime) {
		this.endGmtTime = endGmtTime;
	}
	/**
	 * 预约的日期
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}
	
	
	
	protected abstract void onFailure(int errorNo);
	
	protected abstract void onSuccess(T model);
	/**
	 * 构造函数
	 */
	public WeiXinPayReqHandler() {
		super.init();
	}


	@Override
	protected void success(String res) {
		// A null body is not passed on; the request is aborted instead of calling onSuccess.
		if(res!=null){
			// Unchecked cast: the object is a WeixinKey, so the subclass's T must accept one.
			T response = (T) GsonTool.fromJson(res, WeixinKey.class);
			onSuccess(response);
		}else{
			abortRequest();
		}		
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);		
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		String userId=ReqHandlerHelper.getUserId();
		// No user id means abortRequest and empty params, so none of the booking fields are read.
		if(userId!=null){
			CourseJson courseJson=new CourseJson();
			courseJson.setType(type);
			courseJson.setTotalFee(totalFee);
			// The cached user id must parse as a long, or NumberFormatException is thrown.
			courseJson.setUserId(Long.parseLong(ReqHandlerHelper.getUserId()));
			courseJson.setConversationId(conversationId);
			courseJson.setStartTime(startTime);
			courseJson.setEndTime(endTime);
			courseJson.setStartGmtTime(startGmtTime);
			courseJson.setEndGmtTime(endGmtTime);
			courseJson.setDate(date);
			courseJson.setCouponId(couponId);
			courseJson.setUseBalance(useBalance);
			// The key is lower-case "reqJson", unlike the "ReqJson" key used for account requests.
			params.put("reqJson",GsonTool.toJson(courseJson));
		}else{
			abortRequest();
			return params;
		}
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		// Caching is off so every payment order reaches the server.
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		String url = null;
		url = WEI_XIN_PAY_URL;
		return url;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		
		return REQ_TYPE.POST;
	}

}
