/*
 * Loads a senior's album pictures with a GET to /senior/getSeniorAlbumPic, passing the parsed
 * GetSeniorAlbumPicGetData to onSuccess or the error number to onFailure. The senior id comes from
 * ReqHandlerHelper when the parameters are built, not from a field of this handler.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.GetSeniorAlbumPicGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class GetSeniorAlbumPicReqHandler<T> extends AbstractReqHandler {
	private static final String URL = "/senior/getSeniorAlbumPic";

	public GetSeniorAlbumPicReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, GetSeniorAlbumPicGetData.class);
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
		// No null check is made here and the request is not aborted. Whatever getSeniorId returns
		// is passed to put unchanged.
		String seniorId = ReqHandlerHelper.getSeniorId();
		params.put("seniorId", seniorId);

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
