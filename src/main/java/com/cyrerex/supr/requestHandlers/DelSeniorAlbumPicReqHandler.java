/*
 * Deletes one picture by id with a GET that sends only imageId, with caching off. A non-null reply
 * is parsed as BaseModel and passed to onSuccess; on failure, onFailure gets the error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

public abstract class DelSeniorAlbumPicReqHandler<T> extends AbstractReqHandler
{
	private static final String URL = "/senior/delSeniorAlbumPic";
	/**
	 * Sent as a decimal string, so leaving it unset sends imageId=0.
	 */
	private long imageId;

	public long getImageId()
	{
		return imageId;
	}
	public void setImageId(long imageId)
	{
		this.imageId = imageId;
	}
	public DelSeniorAlbumPicReqHandler()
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
			// T must be BaseModel or a supertype; a null reply aborts instead of calling either
			// callback.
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
		params.put("imageId", imageId + "");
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
		return REQ_TYPE.GET;
	}
}
