/*
 * Deletes one student album entry by albumId via GET with caching off. A non-null reply becomes a
 * BaseModel for onSuccess, a null reply calls abortRequest, and a failure forwards only the error
 * number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

public abstract class DelStudentAlbumPicReqHandler<T> extends
		AbstractReqHandler
{
	private static final String URL = "/user/delStudentAlbumPic";
	private long albumId;


	public long getAlbumId()
	{
		return albumId;
	}
	public void setAlbumId(long id)
	{
		albumId=id;
	}
	public DelStudentAlbumPicReqHandler()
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
		// No user id is attached; the album is identified by albumId alone, which is sent as "0"
		// when never set.
		params.put("albumId", albumId+"");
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
