/*
 * Builds a GET request to the wechat recharge path that carries a validation code, the user id and
 * the amount, and hands the parsed reply to subclasses through onSuccess or onFailure. buildParams
 * reads the amount field, so setAmount must be called before the request parameters are built. A
 * null reply or a missing user id leads to abortRequest instead of a callback.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.WeixinKey;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

/**
 * 微信充值
 */
public abstract class WeiXinRechargeHandler<T> extends AbstractReqHandler {

	/**
	 * Stays 0.0 when setAmount is never called, and is sent as its double string form, so
	 * setAmount(10) sends "10.0".
	 */
	private double amount;

	public WeiXinRechargeHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, WeixinKey.class);
			onSuccess(response);
		} else {
			abortRequest();
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		MyLoger.error(strMsg);
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		params.put("validcode", ValidPassportUtils.getPossportNow());
		String userId = ReqHandlerHelper.getUserId();
		// Without a user id the request is aborted, and the returned params hold only validcode.
		if (userId != null) {
			params.put("userId", userId + "");
			params.put("amount", amount + "");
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

	/** 起始url */
	private static final String REQUEST_RECHARGE_CONVERNS = "/user/recharge/wechat";

	@Override
	protected String buildUrl() {
		return REQUEST_RECHARGE_CONVERNS;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	/**
	 * 回调成功
	 * 
	 * @param bean
	 */
	protected abstract void onSuccess(T bean);

	/**
	 * 回调失败
	 * 
	 * @param code
	 *            错误码
	 */
	protected abstract void onFailure(int code);

	public void setAmount(double amount) {
		this.amount = amount;
	}

}
