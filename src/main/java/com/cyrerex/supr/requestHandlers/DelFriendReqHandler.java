/*
 * Deletes a friend by POSTing a single reqJson field: an AddFriendRemarkJson holding the target
 * friendId and the current user's id parsed to a long. The stored index is never sent; it stays on
 * the handler, and getIndex returns it.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AddFriendRemarkJson;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

public abstract class DelFriendReqHandler<T> extends AbstractReqHandler
{
	private static final String URL = "/senior/deleteFriend";
	/**
	 * Defaults to 0 if setFriendId is not called before the params are built.
	 */
	private long friendId;
	private int index;
	public void setIndex(int index)
	{
		this.index = index;
	}
	public int getIndex()
	{
		return index;
	}
	public void setFriendId(long id)
	{
		friendId = id;
	}

	public DelFriendReqHandler()
	{
		super.init();
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);

	@Override
	protected void success(String res)
	{
		if (res != null)
		{
			T response = (T) GsonTool.fromJson(res, BaseModel.class);
			onSuccess(response);
		} else
			abortRequest();
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg)
	{
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams()
	{
		HttpParams params = new HttpParams();
		// The user id must be a decimal string, because Long.parseLong throws
		// NumberFormatException on anything else, such as "12a".
		String userId=ReqHandlerHelper.getUserId();
		if (userId != null) 
		{
			AddFriendRemarkJson json=new AddFriendRemarkJson();
			json.setFriendId(friendId);
			json.setFromUserId(Long.parseLong(userId));
			params.put("reqJson", GsonTool.toJson(json));
		}else
		{
			// With no user id the request is aborted, and an empty params object is still
			// returned.
			abortRequest();
		}
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig()
	{
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl()
	{
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType()
	{
		return REQ_TYPE.POST;
	}
}
