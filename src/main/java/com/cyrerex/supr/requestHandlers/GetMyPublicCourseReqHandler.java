/*
 * Pages through the current user's conversations with a GET to /conversation/myConversation and
 * parses each reply as TopicListInfo for onSuccess. Callers set type, pageSize and createDate
 * before the request is built, because buildParams reads them at that point. Each page is bounded
 * by createDate as its start time and pageSize as its size.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.TopicListInfo;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.ValidPassportUtils;

public abstract class GetMyPublicCourseReqHandler<T> extends AbstractReqHandler {
	private String GetMyPublicCourseUrl = "/conversation/myConversation";
	private long conversationId;
	private int type;
	/**
	 * Defaults are 10 items per page and a createDate of -1, which is sent as "-1" when the caller
	 * sets no start time.
	 */
	private int pageSize = 10;
	private long createDate = -1;

	public GetMyPublicCourseReqHandler() {
		super.init();
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, TopicListInfo.class);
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
		// The validcode is taken when the parameters are built, so it reflects request time, not
		// construction time.
		params.put("validcode", ValidPassportUtils.getPossportNow());
		String userId = ReqHandlerHelper.getUserId();
		// Without a user id the request is aborted. By then validcode is already in params, but
		// the four query fields are left out.
		if (userId != null) {
			params.put("userId", ReqHandlerHelper.getUserId() + "");// 用户唯一标识符
			params.put("createDate", createDate + "");// 查询起始时间
			params.put("type", type + "");// 查询方式
			params.put("pageSize", pageSize + "");// 每页大小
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
		return GetMyPublicCourseUrl;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	public void setCreateDate(long date) {
		this.createDate = date;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

}
