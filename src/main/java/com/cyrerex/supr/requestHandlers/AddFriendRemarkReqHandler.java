/*
 * Posts a remark for a friend as a reqJson form field built from the logged-in user id, friendId
 * and remark. setFriendId and setRemark must be called before request(). Without a logged-in user,
 * buildParams aborts and the base class sends nothing. The reply is parsed as BaseModel and handed
 * to onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AddFriendRemarkJson;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

public abstract class AddFriendRemarkReqHandler<T> extends AbstractReqHandler {


	private static final String URL = "/senior/addRemark";
	private long friendId;
	private String remark;
	
	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	public AddFriendRemarkReqHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		if (res != null) {
			// Unchecked cast: T must be BaseModel or a supertype, or the mismatch appears only
			// when the caller uses the value.
			T	response = (T) GsonTool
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
			AddFriendRemarkJson jsonObj = new AddFriendRemarkJson();
			jsonObj.setFriendId(friendId);
			// The stored user id must be numeric, because Long.parseLong throws
			// NumberFormatException otherwise. friendId stays 0 if it was never set.
			jsonObj.setFromUserId(Long.parseLong(id));
			jsonObj.setRemark(remark);
			params.put("reqJson", GsonTool.toJson(jsonObj));
		} else {
			// Clears delivery in the base class, so startRequest returns without sending the empty
			// params.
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
