/*
 * Fetches the /signin/list data for the current user with one GET, sending validcode and the user
 * id. The body is parsed into SignLotteryGetData and handed to the subclass's onSuccess; errors
 * reach onFailure as only an error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.SignLotteryGetData;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

public abstract class SignLotteryReqHandler<T> extends AbstractReqHandler {
	private static final String URL = "/signin/list";

	public SignLotteryReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		// A null body calls abortRequest instead of onSuccess, so neither subclass callback runs
		// from here.
		if (res != null) {
			SignLotteryGetData request = GsonTool.fromJson(res,
					SignLotteryGetData.class);
			onSuccess((T) request);
		} else {
			abortRequest();
		}

	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T res);

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		params.put("validcode", ValidPassportUtils.getPossportNow());
		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			// With no user id the request is aborted, but the params already hold validcode and
			// are still returned.
			params.put("userId", ReqHandlerHelper.getUserId() + "");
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

}
