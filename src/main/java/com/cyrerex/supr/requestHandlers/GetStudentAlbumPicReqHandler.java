/*
 * Loads the current student's album pictures with a GET to /user/getStudentAlbumPic, passing the
 * parsed GetStudentAlbumPicGetData to onSuccess or the error number to onFailure. Caching is
 * turned off in the HttpConfig, and the user id is read from ReqHandlerHelper at parameter-build
 * time.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.GetStudentAlbumPicGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class GetStudentAlbumPicReqHandler<T> extends AbstractReqHandler {
	private static final String URL = "/user/getStudentAlbumPic";

	public GetStudentAlbumPicReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, GetStudentAlbumPicGetData.class);
			onSuccess(response);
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
		// The id is not checked for null and the request is not aborted here. The value from
		// getUserId goes to put unchanged.
		String userId = ReqHandlerHelper.getUserId();
		params.put("userId", userId);//学生id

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
	
	protected abstract void onSuccess(T response);
	protected abstract void onFailure(int errorNo);

}
