/*
 * Cancels an appointment through an uncached GET that sends the logged-in user id and
 * conversationId, then parses the reply as ClassCancelInfo for onSuccess. setConversationId must
 * be called before request(). When no user id is stored, buildParams aborts and nothing is sent.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.ClassCancelInfo;
import com.cyrerex.supr.utils.GsonTool;

public abstract class CancelClassHandler<T> extends AbstractReqHandler {

	private static final String CANCEL_CALSS_URL = "/appointment/abolishAppoint";

	private long conversationId;

	public CancelClassHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		if (res != null) {
			// Unchecked cast: T must be ClassCancelInfo or a supertype.
			T response = (T) GsonTool
					.fromJson(res,
							ClassCancelInfo.class);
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
		String id=ReqHandlerHelper.getUserId();
		if (id != null) {
			params.put("userId", ReqHandlerHelper.getUserId() + "");
			// An unset conversationId is sent as "0".
			params.put("conversationId", conversationId + "");
		} else {
			// Aborting here clears delivery, so startRequest skips the GET and the dialog is
			// dismissed.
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
		return CANCEL_CALSS_URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

}
