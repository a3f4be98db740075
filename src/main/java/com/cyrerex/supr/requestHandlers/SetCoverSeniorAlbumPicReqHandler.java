/*
 * Marks one image in a senior's album as the cover by sending its id in a GET request, with
 * caching off. The JSON reply is parsed as a BaseModel and passed to onSuccess, and errors go to
 * onFailure with their error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 把学长的一张图片设置为封面
 */

public abstract class SetCoverSeniorAlbumPicReqHandler<T> extends
		AbstractReqHandler {

	/**
	 * The only parameter sent; it stays 0 unless setImageId is called first.
	 */
	private long imageId;

	private static final String URL = "/senior/saveCover";

	// get/set
	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public SetCoverSeniorAlbumPicReqHandler() {
		super.init();
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int customErrorNo);

	@Override
	protected void success(String res) {
		// A null reply aborts the request instead of parsing, so neither onSuccess nor onFailure
		// is called from this method.
		if (res != null) {
			T baseModel = (T) GsonTool.fromJson(res, BaseModel.class);
			onSuccess(baseModel);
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

		params.put("imageId", imageId + "");
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig config = new HttpConfig();
		config.setUseCache(false);
		return config;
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
