/*
 * Sends a friend request by POSTing a reqJson field that pairs the logged-in user id with
 * toUserId. The reply is parsed as BaseModel and handed to onSuccess. When no user id is stored,
 * buildParams aborts and nothing is sent.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AddFriendJson;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

public abstract class AddFriendReqHandler<T> extends AbstractReqHandler {

	private static final String URL = "/senior/addFriend";

	private long toUserId;

	public AddFriendReqHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
	}

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		if (res != null) {
			// Unchecked cast: T must be BaseModel or a supertype, or the mismatch appears only
			// when the caller uses the value.
			T response = (T) GsonTool
					.fromJson(res,
							BaseModel.class);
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
			AddFriendJson addFriendJson = new AddFriendJson();
			// Long.parseLong throws NumberFormatException if the stored id is not numeric.
			// toUserId is sent as 0 if setToUserId was never called.
			addFriendJson.setFromUserId(Long.parseLong(id));
			addFriendJson.setToUserId(toUserId);
			params.put("reqJson", GsonTool.toJson(addFriendJson));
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
		return REQ_TYPE.POST;
	}
}
