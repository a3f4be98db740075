/*
 * Fetches a student's basic profile and album list for the id given through setUserId. buildParams
 * sends that id together with a validcode from ValidPassportUtils, and it calls abortRequest when
 * no id was set. success parses the body as StudentBasicInfoAndAlbumGetData and hands it to the
 * subclass's onSuccess, while a failure passes only the error number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.StudentBasicInfoAndAlbumGetData;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

/**
 * 学生基本信息和相册列表
 */
public abstract class StudentBasicInfoAndAlbumReqHandler<T> extends AbstractReqHandler {
	private static final String URL = "/user/getStudentBaseInfo";

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public StudentBasicInfoAndAlbumReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		T response = null;
		response = GsonTool.fromJson(res, StudentBasicInfoAndAlbumGetData.class);
		onSuccess(response);

	}

	/**
	 * 学生基本信息 success回调
	 * 
	 * @param response
	 */
	protected abstract void onSuccess(T response);

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	/**
	 * 学生基本信息 failure 回调
	 * 
	 * @param errorNo
	 */
	protected abstract void onFailure(int errorNo);

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();

		// validcode is added before the userId check, so it is present even in the params returned
		// after an abort.
		params.put("validcode", ValidPassportUtils.getPossportNow());
		if (userId != null) {
			params.put("userId", userId);
		} else {
			abortRequest();
			return params;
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
}
