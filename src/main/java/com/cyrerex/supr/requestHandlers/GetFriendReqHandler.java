/*
 * Fetches the friend list for the current user with a GET to /senior/getFriend and hands the
 * parsed GetFriendGetData to the subclass's onSuccess. Subclasses fix T and implement onSuccess
 * and onFailure. The other overrides supply the fixed path, the parameters, an HttpConfig with
 * caching turned off, and the GET type.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.GetFriendGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class GetFriendReqHandler<T> extends AbstractReqHandler {
	private static final String URL = "/senior/getFriend";

	public GetFriendReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		// A null body is not parsed: the request is aborted and onSuccess is not called.
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, GetFriendGetData.class);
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
        String userId = ReqHandlerHelper.getUserId();
        // Without a user id the request is aborted instead of sending fUserId. With one, both name
        // fields go out as empty strings.
        if (userId != null) {
            params.put("fUserId", userId);//学生id
            params.put("studentName", "");//学生姓名
            params.put("lastStudentName", "");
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
	
	protected abstract void onSuccess(T response);
	protected abstract void onFailure(int errorNo);

}
