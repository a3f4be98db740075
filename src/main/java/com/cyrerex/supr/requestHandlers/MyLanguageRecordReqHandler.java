/*
 * Abstract handler that fetches one language-choice record for the logged-in user with an uncached
 * GET. It sends the record id and a share flag, and passes the parsed MyLanguageRecordGetData to
 * the subclass's onSuccess. Without a user id the request is aborted while parameters are built,
 * and failures pass only the error number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.MyLanguageRecordGetData;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 
 * 
 * @description 我的语言选择记录请求handler
 */
public abstract class MyLanguageRecordReqHandler<T> extends AbstractReqHandler {

	private static final String URL = "/languageChoice/myChoiceRecord";

	/**
	 * Sent as given; it stays 0 if setLanguageChoiceId is never called.
	 */
	private long languageChoiceId;

	// 是否来自分享
	private int fromShare = 0;

	public MyLanguageRecordReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		T t;
		// A null body is not parsed: abortRequest is called instead, and no callback runs from
		// here.
		if (null != res) {
			t = (T) GsonTool.fromJson(res, MyLanguageRecordGetData.class);
			onSuccess(t);
		} else {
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
		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			params.put("userId", userId);
			params.put("languageChoiceId", languageChoiceId + "");
			// fromShare defaults to 0 and is sent as an integer string.
			params.put("fromShare", fromShare + "");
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
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	public void setLanguageChoiceId(long languageChoiceId) {
		this.languageChoiceId = languageChoiceId;
	}

	public void setFromShare(int fromShare) {
		this.fromShare = fromShare;
	}

	/**
	 * 
	 * @description 请求成功回调
	 * @param t
	 */
	protected abstract void onSuccess(T t);

	/**
	 * 
	 * @description 请求失败回调
	 * @param errorCode
	 */
	protected abstract void onFailure(int errorCode);

}
